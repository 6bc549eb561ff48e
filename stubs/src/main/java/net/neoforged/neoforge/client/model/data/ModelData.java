// Stand-in for NeoForge's ModelData.
package net.neoforged.neoforge.client.model.data;

public class ModelData {
    public static final ModelData EMPTY = new ModelData();
}
