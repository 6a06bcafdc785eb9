/*
 * Runs every ClientJobs test against the neoforge build, its game class and its TOML client config
 * file.
 */
package standin;

import java.nio.file.Path;

class NeoForgeJobsTest extends ClientJobs {
    @Override
    String build() {
        return "neoforge";
    }

    @Override
    String minecraftClass() {
        return "net.minecraft.client.Minecraft";
    }

    @Override
    Path configFile() {
        return Path.of("config", "hekeyboard-client.toml");
    }
}
