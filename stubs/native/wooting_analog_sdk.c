/*
 * Stand-in for the Wooting Analog SDK (libwooting_analog_sdk.so) and the keyboard behind
 * it: the seven functions that HE-Keyboard calls.
 *
 * The keyboard is the text file named by the environment variable WOOTING_STANDIN_KEYS.
 * While the file exists, one keyboard is connected; each line "<HID code> <depth>" (such
 * as "0x1A 0.63") is a key held at that depth. The file is read again on each call, so a
 * key pressed deeper, released, plugged in or pulled out shows on the next call. When the
 * number of connected keyboards changes between two calls, the kept device-event callback
 * is called with a connected or disconnected event.
 */
#include <stdio.h>
#include <stdlib.h>

/* Results: negative is an error. */
#define RESULT_OK 0
#define RESULT_UNINITIALISED (-1)
#define RESULT_INVALID_ARGUMENT (-2)

#define KEYCODE_MODE_HID 0

enum device_event { DEVICE_CONNECTED = 1, DEVICE_DISCONNECTED = 2 };

struct device_info {
    unsigned short vendor_id;
    unsigned short product_id;
    const char *manufacturer_name;
    const char *device_name;
    unsigned long long device_id;
    int device_type;
};

typedef void (*device_event_cb)(int event, struct device_info *device);

static struct device_info keyboard = {0, 0, "HE-Keyboard stand-in", "Keyboard file", 1, 0};
static int initialised;
static int connected;
static device_event_cb callback;

/* Opens the keyboard file, if a keyboard is connected, and reports a change in the number
 * of connected keyboards to the kept callback. */
static FILE *open_keyboard(void) {
    const char *path = getenv("WOOTING_STANDIN_KEYS");
    FILE *keys = path == NULL ? NULL : fopen(path, "r");
    int now = keys != NULL;
    if (now != connected) {
        connected = now;
        if (callback != NULL) callback(now ? DEVICE_CONNECTED : DEVICE_DISCONNECTED, &keyboard);
    }
    return keys;
}

static int count_devices(void) {
    FILE *keys = open_keyboard();
    if (keys != NULL) fclose(keys);
    return connected;
}

int wooting_analog_initialise(void) {
    callback = NULL;
    connected = 0;
    initialised = 1;
    return count_devices();
}

int wooting_analog_uninitialise(void) {
    initialised = 0;
    callback = NULL;
    fprintf(stderr, "[wooting stand-in] uninitialised\n");
    return RESULT_OK;
}

int wooting_analog_set_keycode_mode(int mode) {
    if (!initialised) return RESULT_UNINITIALISED;
    return mode == KEYCODE_MODE_HID ? RESULT_OK : RESULT_INVALID_ARGUMENT;
}

int wooting_analog_read_full_buffer(unsigned short *codes, float *depths, unsigned int len) {
    if (!initialised) return RESULT_UNINITIALISED;
    FILE *keys = open_keyboard();
    if (keys == NULL) return 0;
    char line[128];
    unsigned int n = 0;
    while (n < len && fgets(line, sizeof line, keys) != NULL) {
        char *end;
        long code = strtol(line, &end, 0);
        if (end == line) continue;
        char *depth_end;
        float depth = strtof(end, &depth_end);
        if (depth_end == end) continue;
        codes[n] = (unsigned short) code;
        depths[n] = depth;
        n++;
    }
    fclose(keys);
    return (int) n;
}

int wooting_analog_get_connected_devices_info(struct device_info **buffer, unsigned int len) {
    if (!initialised) return RESULT_UNINITIALISED;
    int n = count_devices();
    if ((unsigned int) n > len) n = (int) len;
    for (int i = 0; i < n; i++) buffer[i] = &keyboard;
    return n;
}

int wooting_analog_set_device_event_cb(device_event_cb cb) {
    if (!initialised) return RESULT_UNINITIALISED;
    callback = cb;
    return RESULT_OK;
}

int wooting_analog_clear_device_event_cb(void) {
    if (!initialised) return RESULT_UNINITIALISED;
    callback = NULL;
    fprintf(stderr, "[wooting stand-in] device event callback cleared\n");
    return RESULT_OK;
}
