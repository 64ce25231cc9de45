package com.obnevex.wallpaper.dragonflydulalwallpaper;

public class ConfigLine {

    long maxShows;
    long maxClicks;
    long initialCount;
    long rankLimit;
    long cycleCount;
    long reward;
    String network;
    String adUnitId;

    // Parses a comma-separated line of at least eight values; otherwise all fields are reset
    public ConfigLine(String line) {
        // split drops trailing empty items, so "1,2,3,4,5,6,k," gives seven items and every field
        // resets.
        String[] items = line.split(",");
        if (items.length > 7) {
            if (isNumeric(items[0].replace(" ", "")) && isNumeric(items[1].replace(" ", "")) && isNumeric(items[2].replace(" ", "")) && isNumeric(items[3].replace(" ", "")) && isNumeric(items[4].replace(" ", "")) && isNumeric(items[5].replace(" ", ""))) {
                maxShows = Long.parseLong(items[0].replace(" ", ""));
                maxClicks = Long.parseLong(items[1].replace(" ", ""));
                initialCount = Long.parseLong(items[2].replace(" ", ""));
                rankLimit = Long.parseLong(items[3].replace(" ", ""));
                cycleCount = Long.parseLong(items[4].replace(" ", ""));
                // Parsed values below 1, such as 0 or -3, become 1; only the reset paths leave
                // cycleCount at 0.
                if(cycleCount < 1){
                    cycleCount = 1;
                }
                reward = Long.parseLong(items[5].replace(" ", ""));
                // All spaces are removed, even inner ones, and the network is lower-cased: " Ab C"
                // becomes "abc".
                network = items[6].replace(" ", "").toLowerCase();
                adUnitId = items[7].replace(" ", "");
            } else {
                maxShows = 0;
                maxClicks = 0;
                initialCount = 0;
                rankLimit = 0;
                cycleCount = 0;
                reward = 0;
                network = "";
                adUnitId = "";
            }
        } else {
            maxShows = 0;
            maxClicks = 0;
            initialCount = 0;
            rankLimit = 0;
            cycleCount = 0;
            reward = 0;
            network = "";
            adUnitId = "";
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
