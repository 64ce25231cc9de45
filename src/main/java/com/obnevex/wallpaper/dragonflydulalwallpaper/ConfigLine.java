package com.obnevex.wallpaper.dragonflydulalwallpaper;

public class ConfigLine {

    long first;
    long second;
    long third;
    long fourth;
    long minimum;
    long sixth;
    String key;
    String label;

    // Parses a comma-separated line of at least eight values; otherwise all fields are reset
    public ConfigLine(String line) {
        // split drops trailing empty items, so "1,2,3,4,5,6,k," gives seven items and every field
        // resets.
        String[] items = line.split(",");
        if (items.length > 7) {
            if (isNumeric(items[0].replace(" ", "")) && isNumeric(items[1].replace(" ", "")) && isNumeric(items[2].replace(" ", "")) && isNumeric(items[3].replace(" ", "")) && isNumeric(items[4].replace(" ", "")) && isNumeric(items[5].replace(" ", ""))) {
                first = Long.parseLong(items[0].replace(" ", ""));
                second = Long.parseLong(items[1].replace(" ", ""));
                third = Long.parseLong(items[2].replace(" ", ""));
                fourth = Long.parseLong(items[3].replace(" ", ""));
                minimum = Long.parseLong(items[4].replace(" ", ""));
                // Parsed values below 1, such as 0 or -3, become 1; only the reset paths leave
                // minimum at 0.
                if(minimum < 1){
                    minimum = 1;
                }
                sixth = Long.parseLong(items[5].replace(" ", ""));
                // All spaces are removed, even inner ones, and the key is lower-cased: " Ab C"
                // becomes "abc".
                key = items[6].replace(" ", "").toLowerCase();
                label = items[7].replace(" ", "");
            } else {
                first = 0;
                second = 0;
                third = 0;
                fourth = 0;
                minimum = 0;
                sixth = 0;
                key = "";
                label = "";
            }
        } else {
            first = 0;
            second = 0;
            third = 0;
            fourth = 0;
            minimum = 0;
            sixth = 0;
            key = "";
            label = "";
        }
    }

    public boolean isNumeric(String str) {
        boolean value = false;
        try {
            // Accepts a leading sign; values outside the long range give false.
            Long.parseLong(str);
            value = true;
        } catch (NumberFormatException nfe) {
            value = false;
        }
        return value;
    }
}
