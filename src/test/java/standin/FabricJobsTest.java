/*
 * Runs every ClientJobs test against the fabric build, its game class and its properties config
 * file.
 */
package standin;

import java.nio.file.Path;

class FabricJobsTest extends ClientJobs {
    @Override
    String build() {
        return "fabric";
    }

    @Override
    String minecraftClass() {
        return "net.minecraft.class_310";
    }

    @Override
    Path configFile() {
        return Path.of("config", "hekeyboard.properties");
    }
}
