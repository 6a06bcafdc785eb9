/*
 * Supplies the constant target name "fabric" to callers asking which platform this build targets.
 */
package fabric.architectury_inject_hekeyboard1210ml_common_d5b8b444eac6464bbe1519709cf3df86_7708a246beeaacd484cc3ffe462d30307815a6ad421829f630d35ed7b54cabd9hekeyboardcommon121011devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
