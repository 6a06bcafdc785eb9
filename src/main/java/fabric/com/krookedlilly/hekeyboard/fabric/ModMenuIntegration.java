package fabric.com.krookedlilly.hekeyboard.fabric;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

import fabric.com.krookedlilly.hekeyboard.client.HEKeyboardConfigScreen;

/**
 * Entry point Mod Menu uses to fetch our config screen factory.
 */
public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return HEKeyboardConfigScreen::new;
    }
}
