package net.fabricmc.loader.launch;

import com.google.gson.JsonElement;

import java.util.Arrays;

import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader's launcher: boots Mixin with the configs that `fabric.mod.json` lists,
 * then runs a main class inside a class loader that passes game and mod classes through Mixin's transformer.
 * Usage: Launcher MAIN_CLASS [ARGS...]
 */
public final class Launcher {
    private static final String[] GAME_PACKAGES = {"net.minecraft.", "net.fabricmc.fabric.", "com.mojang.", "com.example.", "example."};
    private static ClassLoader gameLoader;

    public static void main(String[] args) throws Throwable {
        ClassLoader loader = classLoader();
        Thread.currentThread().setContextClassLoader(loader);
        Class<?> main = Class.forName(args[0], true, loader);
        main.getMethod("main", String[].class).invoke(null, (Object) Arrays.copyOfRange(args, 1, args.length));
    }

    /** Boots Mixin the first time (one transformer per JVM) and returns the one game class loader. */
    public static synchronized ClassLoader classLoader() throws Exception {
        if (gameLoader == null) {
            MixinBootstrap.init();
            for (JsonElement config : FabricLoader.modJson(Launcher.class.getClassLoader()).getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
            gameLoader = new GameClassLoader(MixinService.transformerFactory.createTransformer(), Launcher.class.getClassLoader());
        }
        return gameLoader;
    }

    /** Child-first for game and mod classes, each woven by Mixin; everything else from the parent. */
    private static final class GameClassLoader extends ClassLoader {
        private final IMixinTransformer transformer;

        GameClassLoader(IMixinTransformer transformer, ClassLoader parent) {
            super(parent);
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (Arrays.stream(GAME_PACKAGES).noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes = transformer.transformClassBytes(name, name, MixinService.readClass(name));
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                return loaded;
            }
        }
    }
}
