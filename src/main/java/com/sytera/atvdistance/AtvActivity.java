/*
 * Android activity that hosts the game. It connects GdxActivity hooks to an in-app purchase
 * manager, the sound player and the game object, and it schedules and cancels reminder alarms.
 * makeInApp creates inAppManager, which the lifecycle callbacks, purchase queries and
 * onActivityResult then use. Several optional services are returned as null. setUpNotification
 * schedules three alarms with request codes 192838 to 192840 at one, three and seven days, and
 * cancelNots rebuilds matching PendingIntents to cancel the same three.
 */
package com.sytera.atvdistance;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sytera.activities.GdxActivity;
import com.sytera.atv.BikeGame;
import com.sytera.atv.BikeInterface;
import com.sytera.bluetooth.BluetoothInterface;
import com.sytera.flurry.Flurry;
import com.sytera.gdxutils.transitions.DelayedCode;
import com.sytera.getjar.GetJarCallback;
import com.sytera.getjar.GetJarInterface;
import com.sytera.inapp.AVInAppManager;
import com.sytera.lan.LanInterface;
import com.sytera.libgdxparts.Game;
import com.sytera.libgdxparts.InAppCallback;
import com.sytera.sound.SoundPlayer;
import com.sytera.sponsorpay.SponsorPayInterface;
import com.sytera.twitter.TwitterInterface;

@SuppressLint("HandlerLeak")
public class AtvActivity extends GdxActivity implements BikeInterface {

    /**
     * Created in makeInApp. Every method that uses it needs that hook to have run first.
     */
    private AVInAppManager inAppManager;

    @Override
    protected String getDynamicLink() {

        return "http://studio.example/a/ad/50030";
    }

    @Override
    protected String getDefaultBigAdLink() {

        return "com.sytera.angrygrantoss";
    }

    @Override
    protected int getDefaultBigAdResource() {

        return R.drawable.defaultad;
    }

    @Override
    public boolean isLandscape() {

        return true;
    }

    @Override
    public void tryToBuy(String item) throws Exception {
        // Exceptions from the manager reach the caller.
        inAppManager.requestPurchase(item);

    }

    public void onPause() {
        super.onPause();

    }

    public void onStart() {
        super.onStart();
        // The manager follows the activity lifecycle, always after super.
        inAppManager.onStart();
    }

    public void onStop() {
        super.onStop();
        inAppManager.onStop();
    }

    @Override
    public boolean hasBoughtManaged(String item) {

        // A managed item counts as owned once its purchased amount is above zero.
        return inAppManager.getAmountPurchased(item) > 0;
    }

    @Override
    protected void makeInApp() {
        inAppManager = new AVInAppManager(this);

    }

    public void onDestroy() {
        super.onDestroy();
        inAppManager.onDestroy();
    }

    @Override
    public String[] getUnProcessedPurchases() {
        return new String[0];
    }

    @Override
    public int getAmountPurchased(String code) {
        return inAppManager.getAmountPurchased(code);
    }

    @Override
    public void showLoadingScreen() {

    }

    @Override
    public void hideLoadingScreen() {

    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    public void onResume() {
        super.onResume();

    }

    @Override
    protected boolean usesCompas() {

        return false;
    }

    @Override
    protected boolean usesAccelerometer() {
        return true;
    }

    public void setInAppHandler(InAppCallback callback) {
        inAppManager.setCallback(callback);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The purchase manager gets the first chance at the result, and only results it doesn't
        // handle go to super.
        if (!inAppManager.onActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected SoundPlayer getSound() {

        // Built with the application context rather than the activity.
        return new AndroidSound(getApplicationContext());
    }

    @Override
    protected Game getGame(SoundPlayer soundPlayer) {

        // Passes this activity as the BikeInterface, so the game's platform calls land here.
        return new BikeGame(this, soundPlayer);
    }

    @Override
    public TwitterInterface getTwitter() {
        return null;
    }


    @Override
    protected String getAdWhirlKey() {
        return "YOUR_AD_UNIT_ID";
    }

    @Override
    public SponsorPayInterface getSponsorPay() {
        return null;
    }

    @Override
    public GetJarInterface getGetJar() {
        return new GetJarInterface() {
            @Override
            public void setCallback(GetJarCallback callback) {

            }

            @Override
            public void purchaseItem(int pos) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onActivityResult(int requestCode, int resultCode,
                                         Object data) {

            }

            @Override
            public int getAmountPurchased(String sku) {

                return 0;
            }
        };
    }

    @Override
    public BluetoothInterface getBluetooth() {

        return null;
    }

    @Override
    protected String getAnalyticsKey() {

        return "YOUR_ANALYTICS_KEY";
    }

    @Override
    public LanInterface getLan() {

        return null;
    }

    @Override
    public String getInAppPrice(String SKU, String defaultPrice) {
        String ret = inAppManager.getInAppPrice(SKU);

        // Falls back to the caller's default when the manager has no price, whether null or empty.
        if (ret == null || ret.equals(""))
            ret = defaultPrice;

        return ret;
    }

    @Override
    public boolean useGoogleGames() {

        return false;
    }

    @Override
    public Flurry getFlurry() {

        return null;
    }

    @Override
    protected boolean usesGL2() {

        return true;
    }

    @Override
    public void cancelNotifiactions(DelayedCode cd) {
        // true allows one retry if cancelling fails.
        cancelNots(cd, true);
    }

    /**
     * Cancels the alarms of request codes 192838 to 192840 that setUpNotification sets, then runs
     * cd. An exception from either step repeats both once, so cd may start twice. A second failure
     * is swallowed.
     */
    private void cancelNots(DelayedCode cd, boolean tryagain){
        System.out.println("ready to cancel alarms");
        AlarmManager am = (AlarmManager)
                getApplicationContext().getSystemService(
                        Context.ALARM_SERVICE);
        // Same target and request codes as setUpNotification. PendingIntent matching ignores
        // extras, so these intents find the alarms set there.
        Intent intent = new Intent(
                getApplicationContext(),
                AlarmReceiver.class);
        intent.putExtra("alarm_message",
                "PLAY AGAIN NOW");
        PendingIntent[] senders = new PendingIntent[3];
        for (int i = 0; i < senders.length; i++)
            senders[i] = PendingIntent.getBroadcast(this, 192838 + i, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        try{
            for (PendingIntent sender : senders)
                am.cancel(sender);
            // cd runs only after all three cancels have returned.
            cd.codeToRun();
        }catch(Exception e){
            // retry only once
            if(tryagain){
                cancelNots(cd, false);
            }
        }
    }

    @Override
    public void setUpNotification() {
        System.out.println("ready to starting alarms");
        Intent intent = new Intent(
                getApplicationContext(),
                AlarmReceiver.class);
        intent.putExtra("alarm_message",
                "PLAY AGAIN NOW");
        // Distinct request codes keep the three PendingIntents separate, so scheduling one doesn't
        // replace another.
        PendingIntent sender = PendingIntent
                .getBroadcast(this, 192838,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent sender2 = PendingIntent
                .getBroadcast(this, 192839,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        PendingIntent sender3 = PendingIntent
                .getBroadcast(this, 192840,
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time and doesn't wake the device. 24*60*60*1000 = 86,400,000 ms, one
        // day. Seven days is 604,800,000, which still fits in an int.
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + (24 * 60 * 60 * 1000), sender);

        AlarmManager alarmManager2 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager2.set(AlarmManager.RTC, System.currentTimeMillis() + (3 * 24 * 60 * 60 * 1000), sender2);

        AlarmManager alarmManager3 = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        alarmManager3.set(AlarmManager.RTC, System.currentTimeMillis() + (7 * 24 * 60 * 60 * 1000), sender3);

    }

    @Override
    public int getAdvertHeight2() {
        getHeightRatio();
        // Reports a fixed advert height of 75.
        return 75;


    }

    @Override
    public void moveAdvertHorizontally2(int pos) {


    }

    @Override
    public void moveAdvertVertically2(int pos) {



    }

    @Override
    public void showAdvert2() {


    }

    @Override
    public void hideAdvert2() {


    }

    @Override
    public void restorePurchases() {


    }

}
