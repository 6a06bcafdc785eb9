/*
 * Declares typed get and set access to boolean and double settings keyed by schema options, with
 * save kept as a separate call from the setters.
 */
package fabric.com.krookedlilly.hekeyboard.platform;

import fabric.com.krookedlilly.hekeyboard.config.ConfigSchema;

public interface ConfigStore {
    boolean getBool(ConfigSchema.BoolOption k);
    double  getDouble(ConfigSchema.DoubleOption k);
    void    setBool(ConfigSchema.BoolOption k, boolean v);
    void    setDouble(ConfigSchema.DoubleOption k, double v);
    void    save();
}
