/*
 * Holds the game's progress, prices and tuning values as static fields that the whole program
 * shares, so most of it needs no instance. save writes each persisted field to the libGDX
 * preferences file "ATV" under a fixed key and then flushes. load reads the same keys back and
 * falls back to each field's current value when a key is absent, so key names in save and load
 * must stay in step. The upgrade checks combine the per-bike level arrays with the cost tables in
 * BikeBalance and the money field. Four instance methods keep purchase counts in two separate
 * preference files.
 */
package com.sytera.atv;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {

    /************************************
     *   GRAPHICS QUALITY, LOW FOR MOST DEVICES
     */

    public static Quality quality = Quality.LOW;

    /************************************
     *   CURRENT AREA
     */

    public static Area currentArea = Area.PLANET;

    /************************************
     *   WHICH AREAS HAVE BEEN UNLOCKED
     */

    public static boolean[] unlockedArea = new boolean[]{true, false, false, false, false};

    /************************************
     *   USED TO MARK WHICH STORY MISSIONS HAVE BEEN COMPLETED
     */

    public static boolean[] completedMission = new boolean[]{
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false,
            false, false, false, false, false};

    /************************************
     *   ALL BIKES OTHER THAN THE FIRST ONE ARE LOCKED TO START WITH
     */

    public static boolean[] unlockedBike = new boolean[]{true, false, false, false, false, false, false};

    /************************************
     *   ALL BIKE UPGRADES SET TO LEVEL 0 (NOT PURCHASED)
     */

    public static int[] upgrade1Level = new int[]{0, 0, 0, 0, 0, 0, 0};
    /**
     * Like upgrade1Level above, each upgrade array has one slot per bike index, seven in all, the
     * same count as unlockedBike and bikeNames. The canUpgrade checks stop further upgrades once a
     * slot reaches 5.
     */
    public static int[] upgrade2Level = new int[]{0, 0, 0, 0, 0, 0, 0};
    public static int[] upgrade3Level = new int[]{0, 0, 0, 0, 0, 0, 0};
    public static int[] upgrade4Level = new int[]{0, 0, 0, 0, 0, 0, 0};

    /************************************
     *   UPGRADE COST BASED ON THE LEVEL OF THE UPGRADE
     */


    public static boolean canUpgradeTorque(int bike) {
        // The level cap is tested first, and && short-circuits, so a bike at level 5 returns false
        // without a cost lookup. Below the cap, the cost for the current level must not exceed
        // money: cost 300 with money 300 passes, while money 299 fails.
        return upgrade1Level[bike] < 5 && getUpgrade1Cost(bike) <= Settings.money;
    }

    public static boolean canUpgradeWeight(int bike) {
        // Same rule as canUpgradeTorque, applied to upgrade2Level and getUpgrade2Cost; the
        // suspension and boost checks below follow it too, with arrays 3 and 4.
        return upgrade2Level[bike] < 5 && getUpgrade2Cost(bike) <= Settings.money;
    }

    public static boolean canUpgradeSuspension(int bike) {
        return upgrade3Level[bike] < 5 && getUpgrade3Cost(bike) <= Settings.money;
    }

    public static boolean canUpgradeBoost(int bike) {
        return upgrade4Level[bike] < 5 && getUpgrade4Cost(bike) <= Settings.money;
    }

    /**
     * Reads the price at row bike, column current level, of BikeBalance.upgrade1Cost. Any
     * exception during the lookup, such as an index past the end of the table or a row, is
     * swallowed and 0 is returned instead, so a 0 result cannot be told apart from a failed
     * lookup.
     */
    public static int getUpgrade1Cost(int bike) {
        int price = 0;
        try {
            price = BikeBalance.upgrade1Cost[bike][upgrade1Level[bike]];
        } catch (Exception e) {
        }
        return price;
    }

    /**
     * Same lookup and zero fallback as getUpgrade1Cost, against upgrade2Cost and upgrade2Level;
     * the two methods below repeat it for tables 3 and 4.
     */
    public static int getUpgrade2Cost(int bike) {
        int price = 0;
        try {
            price = BikeBalance.upgrade2Cost[bike][upgrade2Level[bike]];
        } catch (Exception e) {
        }
        return price;
    }

    public static int getUpgrade3Cost(int bike) {
        int price = 0;
        try {
            price = BikeBalance.upgrade3Cost[bike][upgrade3Level[bike]];
        } catch (Exception e) {
        }
        return price;
    }

    public static int getUpgrade4Cost(int bike) {
        int price = 0;
        try {
            price = BikeBalance.upgrade4Cost[bike][upgrade4Level[bike]];
        } catch (Exception e) {
        }
        return price;
    }

    /************************************
     *   BOOST AMOUNT FOR EACH BOOST UPGRADE LEVEL
     */

    public static final int[] BOOST_DURATION = {2, 3, 4, 5, 6, 7};

    /************************************
     *   MEGA COIN VALUE FOR EACH UPGRADE LEVEL
     */

    public static final int[] MAGA_COIN_VALUE = {10, 20, 30, 40, 50, 60};

    /************************************
     *   START TIME FOR EACH START TIME UPGRADE LEVEL
     */

    public static final int[] START_TIME = {13, 14, 15, 16, 17, 18, 19};

    public static final int HOOK1 = 200;
    public static final int HOOK2 = 500;
    public static final int HOOK3 = 1000;

    /************************************
     *   MAXIMUM BOOST TIME
     */
    public static float maxBoostTime = 3;

    /************************************
     *   MAGNET DRAIN TIME FOR EACH MAGNET UPGRADE LEVEL
     */
    public static float[] magnetTime = new float[]{5, 6, 7, 8, 9, 10};

    /************************************
     *   STOP TIME DURATION FOR EACH STOP TIME UPGRADE LEVEL
     */

    public static final float FINISH_TIME_TO_SHOW_SPEND_COGS = 5;
    public static float[] stop_time_time = new float[]{3, 3.5f, 4, 4.5f, 5, 5.5f};

    /************************************
     *   LEVEL TO JUMP IN
     */

    public static int level = 1;

    /************************************
     *   PACK TO START ON
     */

    public static int pack = 1;

    /************************************
     *   MONEY COLLECTED IN BOTH SHOP AREAS AND LEVEL AREAS
     */

    public static int money = 0;

    /************************************
     *   TOTAL MONEY COLLECTED
     */

    public static int totalMoney = 0;


    /************************************
     *   AMOUNT OF COGS
     */

    public static int cogs = 5;

    /************************************
     *   INDEX OF THE STARTING/CURRENT BIKE PLAYING AS
     */

    public static int currentBike = 0;

    /************************************
     *   EXTRA TIME AMOUNT
     */

    public static float extraTimeAmount = 10;

    /************************************
     *   AMOUNT OF FIRST SKIPS OWNED AND THEIR COST
     */

    public static int skip1 = 0;
    public static final int skip1Cost = 250;

    /************************************
     *   AMOUNT OF SECOND SKIPS OWNED AND THEIR COST
     */

    public static int skip2 = 0;
    public static final int skip2Cost = 400;

    /************************************
     *   AMOUNT OF THIRD SKIPS OWNED AND THEIR COST
     */

    public static int skip3 = 0;
    public static final int skip3Cost = 150;

    /************************************
     *   AMOUNT OF TRY AGAIN CLOCKS COLLECTED WHICH GIVE A FREE TRY AGAIN
     */

    public static int tryAgains = 0;
    public static final int tryAgainCost = 200;

    /************************************
     *   DISTANCE TO BE PLACED BETWEEN CHECK POINTS
     */

    public static float CHECKPOINT_DISTANCE = 2600;
    /**
     * Evaluates to 120 at compile time. CHECKPOINT_DISTANCE itself is a non-final static that save
     * does not write, so any change to it lasts only for the running process.
     */
    public static final float CHECKPOINT_DISTANCE_INCREASE = 2600 - 2480;
    public static final int START_CHECKPOINT_DISTANCE = 2500;

    /************************************
     *   TIME BETWEEN CHECKPOINTS
     */

    public static float[] checkPointTime = new float[]{10, 10.5f, 11, 11.5f, 12, 12.5f, 13};

    /************************************
     *   RECORD DISTANCE IN EACH AREA
     */

    public static int[] bestDistance = new int[]{0, 0, 0, 0, 0};

    /************************************
     *   FLAG SET WHEN YOU HAVE COLLECTED MEGA STOP TIME
     */

    public static boolean collectedStopTime = false;

    /************************************
     *   FLAG SET WHEN YOU HAVE COLLECTED MAGNET
     */

    public static boolean collectedMagnet = false;

    /************************************
     *   FLAG SET WHEN YOU HAVE COLLECTED COIN BURST
     */

    public static boolean collectedCoinBurst = false;

    /************************************
     *   FLAG SET WHEN YOU HAVE COLLECTED BOOST
     */

    public static boolean collectedBoost = false;

    /************************************
     *   BEST JUMP
     */

    public static int bestJump = 0;

    /************************************
     *   HIGH SCORE
     */

    public static int highScore = 0;


    /**
     * Each cost array is read with the boolean array of the same prefix at the same index.
     * BOOST_COST and BOOST_USE_COINS both have seven entries, and the last cost is -1.
     */
    public static final int[] BOOST_COST = new int[]{100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] BOOST_USE_COINS = new boolean[]{true, true, true, true, true, false, false};

    public static final int[] CHECKPOINT_COST = new int[]{100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] CHECKPOINT_USE_COINS = new boolean[]{true, true, true, true, true, false, false};

    public static final int[] COINS_COST = new int[]{100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] COINS_USE_COINS = new boolean[]{true, true, true, true, true, false, false};

    public static final int[] MAGNET_COST = new int[]{100, 250, 500, 900, 1500, 100, -1, -1};

    public static final boolean[] MAGNET_USE_COINS = new boolean[]{true, true, true, true, true, false, false};

    public static final int[] START_TIME_COST = new int[]{100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] START_TIME_USE_COINS = new boolean[]{true, true, true, true, true, false, false};

    public static final int[] STOP_CLOCK_COST = new int[]{100, 250, 500, 900, 1500, 100, -1};
    public static final boolean[] STOP_CLOCK_USE_COINS = new boolean[]{true, true, true, true, true, false, false};

    public static int startMoney;

    /**
     * These six levels start at -1. Unlike the per-bike upgrade arrays, each is stored by save
     * under a key equal to its own field name.
     */
    public static int boostLevel = -1;
    public static int checkPointLevel = -1;
    public static int coinsLevel = -1;
    public static int magnetLevel = -1;
    public static int startTimeLevel = -1;
    public static int stopClockLevel = -1;

    public static String bitlyLink = "http://bit.ly/178Gh2S";

    public static boolean pressedPlay = false;

    public static int finishes = 0;

    public static boolean shownTut1 = false;
    public static boolean shownTut2 = false;
    public static boolean shownTut3 = false;
    public static boolean shownTut4 = false;
    public static boolean shownTut5 = false;
    public static boolean shownTut6 = false;
    public static boolean shownTut7 = false;

    public static boolean dontask = false;
    public static long lastJumpTime = 0;
    /**
     * 1000 * 60 * 60 * 24 is computed in int arithmetic and equals 86,400,000, which is well under
     * the int limit, before it is widened to long; as milliseconds that is one day.
     */
    public static final long JUMP_INTERVAL = 1000 * 60 * 60 * 24;

    /**
     * Starts at 1000 * 60 * 60 * 6 = 21,600,000. Unlike JUMP_INTERVAL it is mutable and persisted,
     * so after load a stored value replaces this starting value.
     */
    public static long lastBragValue = 1000 * 60 * 60 * 6;
    public static long lastBragTime = 0;

    /**
     * Not written by save, so it holds whatever the running process assigns, starting from 0.
     */
    public static int finishesThisTime;

    public static int opens = 0;
    public static int nextRate = 0;
    public static boolean rated = false;

    public static boolean showAds = true;

    public static int healthFinishes = 0;

    public static int advert = 1;
    public static int fullAd = 1;

    public static boolean sounds = true;

    public static final float PICKUP_PROBABILITY = .4f;

    public static boolean setNotification = false;

    /**
     * Needs the libGDX application to be running, because it reaches preferences through Gdx.app.
     * Array fields are written as one key per slot, a prefix plus the index: slot 3 of
     * unlockedBike goes under "unlockedBike3".
     */
    public static void save() {
        Preferences prefs = Gdx.app.getPreferences("ATV");
        prefs.putInteger("money", money);
        prefs.putInteger("totalMoney", totalMoney);
        prefs.putInteger("cogs", cogs);
        prefs.putInteger("currentBike", currentBike);
        prefs.putInteger("highScore", highScore);
        prefs.putInteger("finishes", finishes);
        prefs.putInteger("healthFinishes", healthFinishes);
        prefs.putInteger("opens", opens);
        prefs.putInteger("nextRate", nextRate);
        prefs.putInteger("advert", advert);
        prefs.putInteger("fullAd", fullAd);
        prefs.putLong("lastBragValue", lastBragValue);
        prefs.putLong("lastBragTime", lastBragTime);
        prefs.putInteger("boostLevel", boostLevel);
        prefs.putInteger("checkPointLevel", checkPointLevel);
        prefs.putInteger("coinsLevel", coinsLevel);
        prefs.putInteger("magnetLevel", magnetLevel);
        prefs.putInteger("startTimeLevel", startTimeLevel);
        prefs.putInteger("stopClockLevel", stopClockLevel);
        prefs.putInteger("bestJump", bestJump);
        prefs.putInteger("skip1", skip1);
        prefs.putInteger("skip2", skip2);
        prefs.putInteger("skip3", skip3);
        prefs.putInteger("tryAgains", tryAgains);
        // The area is stored as its enum ordinal, so reordering or inserting Area constants
        // changes which area a saved number means.
        prefs.putInteger("area", currentArea.ordinal());

        prefs.putLong("lastJumpTime", lastJumpTime);

        prefs.putBoolean("setNotification", setNotification);
        prefs.putBoolean("pressedPlay", pressedPlay);
        prefs.putBoolean("collectedStopTime", collectedStopTime);
        prefs.putBoolean("collectedMagnet", collectedMagnet);
        prefs.putBoolean("collectedCoinBurst", collectedCoinBurst);
        prefs.putBoolean("collectedBoost", collectedBoost);
        prefs.putBoolean("dontask", dontask);

        prefs.putBoolean("showAds", showAds);

        prefs.putBoolean("sounds", sounds);

        prefs.putBoolean("shownTut1", shownTut1);
        prefs.putBoolean("shownTut2", shownTut2);
        prefs.putBoolean("shownTut3", shownTut3);
        prefs.putBoolean("shownTut4", shownTut4);
        prefs.putBoolean("shownTut5", shownTut5);
        prefs.putBoolean("shownTut6", shownTut6);
        prefs.putBoolean("shownTut7", shownTut7);

        prefs.putBoolean("rated", rated);

        for (int i = 0; i < unlockedArea.length; i++)
            prefs.putBoolean("unlockedArea" + i, unlockedArea[i]);
        for (int i = 0; i < unlockedBike.length; i++)
            prefs.putBoolean("unlockedBike" + i, unlockedBike[i]);

        // The upgrade arrays use the prefixes torqueUpLevel, weightUpLevel, suspensionUpLevel and
        // boostUpLevel rather than their field names, and load reads the same prefixes. Renaming
        // one on either side loses the saved levels.
        for (int i = 0; i < upgrade1Level.length; i++)
            prefs.putInteger("torqueUpLevel" + i, upgrade1Level[i]);
        for (int i = 0; i < upgrade2Level.length; i++)
            prefs.putInteger("weightUpLevel" + i, upgrade2Level[i]);
        for (int i = 0; i < upgrade3Level.length; i++)
            prefs.putInteger("suspensionUpLevel" + i, upgrade3Level[i]);
        for (int i = 0; i < upgrade4Level.length; i++)
            prefs.putInteger("boostUpLevel" + i, upgrade4Level[i]);

        for (int i = 0; i < bestDistance.length; i++)
            prefs.putInteger("bestDistance" + i, bestDistance[i]);

        for (int i = 0; i < completedMission.length; i++)
            prefs.putBoolean("completedMission" + i, completedMission[i]);

        // Commits all the puts above to storage in one step; until then the preferences hold them
        // only in memory.
        prefs.flush();
    }

    /**
     * Each read passes the field's current value as the default, so a key that was never saved
     * leaves that field unchanged. Calling load after changing fields in memory therefore keeps
     * those changes for any missing key. load writes and flushes nothing.
     */
    public static void load() {
        Preferences prefs = Gdx.app.getPreferences("ATV");
        money = prefs.getInteger("money", money);
        totalMoney = prefs.getInteger("totalMoney", totalMoney);
        cogs = prefs.getInteger("cogs", cogs);
        currentBike = prefs.getInteger("currentBike", currentBike);
        highScore = prefs.getInteger("highScore", highScore);
        finishes = prefs.getInteger("finishes", finishes);
        healthFinishes = prefs.getInteger("healthFinishes", healthFinishes);
        opens = prefs.getInteger("opens", opens);
        nextRate = prefs.getInteger("nextRate", nextRate);
        advert = prefs.getInteger("advert", advert);
        fullAd = prefs.getInteger("fullAd", fullAd);

        // Here the fallback is SNOW rather than the field's own value, so with no saved area the
        // field becomes SNOW, not its PLANET initializer. A stored ordinal outside 0 to 4 would
        // throw ArrayIndexOutOfBoundsException from the values() array.
        currentArea = Area.values()[prefs.getInteger("area", Area.SNOW.ordinal())];
        lastJumpTime = prefs.getLong("lastJumpTime", lastJumpTime);

        lastBragValue = prefs.getLong("lastBragValue", lastBragValue);
        lastBragTime = prefs.getLong("lastBragTime", lastBragTime);

        boostLevel = prefs.getInteger("boostLevel", boostLevel);
        checkPointLevel = prefs.getInteger("checkPointLevel", checkPointLevel);
        coinsLevel = prefs.getInteger("coinsLevel", coinsLevel);
        magnetLevel = prefs.getInteger("magnetLevel", magnetLevel);
        startTimeLevel = prefs.getInteger("startTimeLevel", startTimeLevel);
        stopClockLevel = prefs.getInteger("stopClockLevel", stopClockLevel);
        bestJump = prefs.getInteger("bestJump", bestJump);
        skip1 = prefs.getInteger("skip1", skip1);
        skip2 = prefs.getInteger("skip2", skip2);
        skip3 = prefs.getInteger("skip3", skip3);
        tryAgains = prefs.getInteger("tryAgains", tryAgains);

        setNotification = prefs.getBoolean("setNotification", setNotification);
        pressedPlay = prefs.getBoolean("pressedPlay", pressedPlay);
        collectedStopTime = prefs.getBoolean("collectedStopTime", collectedStopTime);
        collectedMagnet = prefs.getBoolean("collectedMagnet", collectedMagnet);
        collectedCoinBurst = prefs.getBoolean("collectedCoinBurst", collectedCoinBurst);
        collectedBoost = prefs.getBoolean("collectedBoost", collectedBoost);
        dontask = prefs.getBoolean("dontask", dontask);

        rated = prefs.getBoolean("rated", rated);

        showAds = prefs.getBoolean("showAds", showAds);

        sounds = prefs.getBoolean("sounds", sounds);

        shownTut1 = prefs.getBoolean("shownTut1", shownTut1);
        shownTut2 = prefs.getBoolean("shownTut2", shownTut2);
        shownTut3 = prefs.getBoolean("shownTut3", shownTut3);
        shownTut4 = prefs.getBoolean("shownTut4", shownTut4);
        shownTut5 = prefs.getBoolean("shownTut5", shownTut5);
        shownTut6 = prefs.getBoolean("shownTut6", shownTut6);
        shownTut7 = prefs.getBoolean("shownTut7", shownTut7);

        // Arrays are refilled in place, slot by slot, up to their current length. If an array
        // grows later, its new slots keep their initializer value until the next save writes them.
        for (int i = 0; i < unlockedArea.length; i++)
            unlockedArea[i] = prefs.getBoolean("unlockedArea" + i, unlockedArea[i]);
        for (int i = 0; i < unlockedBike.length; i++)
            unlockedBike[i] = prefs.getBoolean("unlockedBike" + i, unlockedBike[i]);

        for (int i = 0; i < upgrade1Level.length; i++)
            upgrade1Level[i] = prefs.getInteger("torqueUpLevel" + i, upgrade1Level[i]);
        for (int i = 0; i < upgrade2Level.length; i++)
            upgrade2Level[i] = prefs.getInteger("weightUpLevel" + i, upgrade2Level[i]);
        for (int i = 0; i < upgrade3Level.length; i++)
            upgrade3Level[i] = prefs.getInteger("suspensionUpLevel" + i, upgrade3Level[i]);
        for (int i = 0; i < upgrade4Level.length; i++)
            upgrade4Level[i] = prefs.getInteger("boostUpLevel" + i, upgrade4Level[i]);

        for (int i = 0; i < bestDistance.length; i++)
            bestDistance[i] = prefs.getInteger("bestDistance" + i, bestDistance[i]);

        for (int i = 0; i < completedMission.length; i++)
            completedMission[i] = prefs.getBoolean("completedMission" + i, completedMission[i]);

    }

    /**
     * Seven names, one for each bike index used by unlockedBike and the upgrade arrays.
     */
    public static final String[] bikeNames = new String[]{"Normal", "Army bike", "Lunar rover", "Ladder guys",
            "America bike", "Flame bike", "Jet bike"
    };

    /**
     * Five names in the same order as the Area constants, so index i here lines up with the
     * constant whose ordinal is i.
     */
    public static final String[] areaNames = new String[]{
            "Snow", "Planet", "Underwater", "Future City", "Volcano"
    };

    /**
     * Uses a fixed scale of 28 pixels per meter: 10 m becomes 280 px.
     */
    public static float convertMetersToPixels(float distance) {
        return distance * 28;
    }

    /**
     * Divides by 28, and the int cast truncates toward zero: 55 px gives 1 (from 1.96), -55 px
     * gives -1, and anything from 0 to 27 px gives 0.
     */
    public static int convertPixelsToMeters(float pos) {
        return (int) (pos / 28);
    }

    /**
     * Unlike the rest of the class this is an instance method, so it needs a Settings object. It
     * reads a count from the separate "ATV InApp Jar" preferences and returns 0 for a code that
     * was never stored.
     */
    public int getAmountPurchasedJar(String code) {

        Preferences pref = Gdx.app.getPreferences("ATV InApp Jar");
        int amount = pref.getInteger(code, 0);
        return amount;
    }

    /**
     * Flushes at once, so each count is persisted on its own instead of waiting for save; the
     * value replaces the stored count rather than adding to it.
     */
    public void setAmountPurchasedJar(String code, int amount) {
        Preferences pref = Gdx.app.getPreferences("ATV InApp Jar");
        pref.putInteger(code, amount);
        pref.flush();

    }

    /**
     * Same as getAmountPurchasedJar but against the "ATV InApp" file; the two files keep
     * independent counts for the same code.
     */
    public int getAmountPurchased(String code) {

        Preferences pref = Gdx.app.getPreferences("ATV InApp");
        int amount = pref.getInteger(code, 0);
        return amount;
    }

    /**
     * Overwrites and flushes the count for code in "ATV InApp" only, leaving the Jar file
     * untouched.
     */
    public void setAmountPurchased(String code, int amount) {
        Preferences pref = Gdx.app.getPreferences("ATV InApp");
        pref.putInteger(code, amount);
        pref.flush();

    }

    /**
     * Ordinals 0 to 4 are what save stores and load indexes, and there are five constants, the
     * same count as the slots of unlockedArea and bestDistance.
     */
    public enum Area {
        SNOW, PLANET, UNDERWATER, FUTURE, LAVA
    }

    /**
     * Three levels; the quality field of this type is not among the keys that save and load
     * handle.
     */
    public enum Quality {
        LOW, MEDIUM, HIGH
    }

}
