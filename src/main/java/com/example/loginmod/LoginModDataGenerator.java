/*
 * Data generator entry point that registers nothing, so data generation produces no output for
 * this mod.
 */
package com.example.loginmod;

import net.fabricmc.fabric.api.datagen.v1.DataGeneratorEntrypoint;
import net.fabricmc.fabric.api.datagen.v1.FabricDataGenerator;

public class LoginModDataGenerator implements DataGeneratorEntrypoint {

    @Override
    public void onInitializeDataGenerator(FabricDataGenerator fabricDataGenerator) {
        // 不需要生成任何数据
    }
}
