/*
 * Holds the mutable state that screens share through static fields and builds the Retrofit
 * clients. The shared fields are the rider, the settings, the trip being built or followed, its id
 * and the night flag. Each getX call builds a new Retrofit over one shared OkHttpClient, and each
 * Retrofit posts its callbacks to the main thread. CallDriverActivity.showDetail sets mGecemesaisi
 * and fills mTrip, and getPrice later reads that flag together with mSetting.
 */
package com.syvotix.infrastructure.Common;

import android.os.Handler;
import android.os.Looper;

import com.syvotix.Remote.ICardAPI;
import com.syvotix.Remote.IFCMService;
import com.syvotix.Remote.IGoogleAPI;
import com.syvotix.Remote.INetGsmCallService;
import com.syvotix.Remote.INetGsmService;
import com.syvotix.Remote.IPlatiniumService;
import com.syvotix.screen.models.Rider;
import com.syvotix.screen.models.Setting;
import com.syvotix.screen.models.Trip;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The rider's state shared by all screens, and the REST clients. Every base URL is a setting: the
 * System property "syvotix.services.url", when set, points all services at that one server.
 */
public class Common {

    /**
     * Key in local storage for the chosen language; CallDriverActivity treats the value "en-US" as
     * English and any other value, including a missing one, as the default.
     */
    public static final String DIL_SECIMI = "dil_secimi";

    public static Rider mCurrentUser;
    public static Boolean mPlatinium = false;
    /**
     * Read without a null check by getPrice, CallDriverActivity.findDrivers and the about dialog,
     * so it must be loaded before any of them runs.
     */
    public static Setting mSetting;
    /**
     * CallDriverActivity.onCreate replaces it with a new Trip, while RiderTrackingActivity and the
     * trip-resume check in CallDriverActivity overwrite it with the trip read from the database.
     */
    public static Trip mTrip = new Trip();
    /**
     * Must hold an id before RiderTrackingActivity starts, because that screen builds its database
     * reference from this value.
     */
    public static String mLastTripID;
    public static boolean trackingStart = false;
    public static int mSelectedMono = 1;
    /**
     * Set by CallDriverActivity.showDetail to true when the trip starts before 06:00, and read by
     * getPrice to add the night fee.
     */
    public static boolean mGecemesaisi = false;

    /**
     * Retrofit needs a base URL that ends in '/', so each value here does, and a value given
     * through the system property must too.
     */
    public static final String googleAPIUrl = "https://maps.googleapis.com/";
    public static final String fcmURL = "https://fcm.googleapis.com/";
    public static final String netGsmURL = "https://api.netgsm.com.tr/";
    public static final String cardURL = "https://api.syvotix.com/";
    public static final String platiniumURL = "https://platinium.syvotix.com/";

    // One client for all services, so that they share its connections and threads.
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Returns the system property when it is set and the given URL otherwise.
     */
    private static String baseUrl(String url) {
        return System.getProperty("syvotix.services.url", url);
    }

    private static Retrofit getClient(String url, OkHttpClient client) {
        // The scalars converter is added first because Retrofit tries converters in order, so
        // String bodies (as in IGoogleAPI) are read raw and Gson handles the other types. The
        // callback executor posts each onResponse and onFailure to the main looper, so callbacks
        // can touch views directly.
        return new Retrofit.Builder()
                .baseUrl(baseUrl(url))
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .callbackExecutor(new Handler(Looper.getMainLooper())::post)
                .build();
    }

    private static Retrofit getClient(String url) {
        return getClient(url, httpClient);
    }

    /** The fragments build absolute Directions URLs; this client sends them to the base URL's host. */
    public static IGoogleAPI getGoogleAPI() {
        // HttpUrl.get throws IllegalArgumentException when the configured URL is not well formed.
        final HttpUrl base = HttpUrl.get(baseUrl(googleAPIUrl));
        // newBuilder shares the pool and threads of httpClient. The interceptor swaps only the
        // scheme, host and port of each request and keeps its path and query, so without the
        // property the URL stays the same.
        OkHttpClient client = httpClient.newBuilder().addInterceptor(chain -> chain.proceed(chain.request().newBuilder()
                .url(chain.request().url().newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build())
                .build())).build();
        // Retrofit requires a base URL even though every IGoogleAPI call passes an absolute @Url.
        return getClient(googleAPIUrl, client).create(IGoogleAPI.class);
    }

    public static IFCMService getFCMService() {
        return getClient(fcmURL).create(IFCMService.class);
    }

    public static INetGsmService getNetGsmService() {
        return getClient(netGsmURL).create(INetGsmService.class);
    }

    /**
     * Uses the same base as getNetGsmService, with a separate interface for the call endpoint.
     */
    public static INetGsmCallService getNetGsmCallService() {
        return getClient(netGsmURL).create(INetGsmCallService.class);
    }

    public static ICardAPI getCardAPI() {
        return getClient(cardURL).create(ICardAPI.class);
    }

    public static IPlatiniumService getAlfyPlatiniumService() {
        return getClient(platiniumURL).create(IPlatiniumService.class);
    }

    /** The price of the chosen hours (1-5 or 9) from the settings, plus the night fee for a trip that starts at night. */
    public static double getPrice(int saat, int mono) {
        // The mono parameter does not enter the result.
        double price;
        // Values 1 to 5 pick their own price, and any other value (9, but also 0 or 7) falls to
        // and9saat.
        switch (saat) {
            case 1: price = mSetting.getAnd1saat(); break;
            case 2: price = mSetting.getAnd2saat(); break;
            case 3: price = mSetting.getAnd3saat(); break;
            case 4: price = mSetting.getAnd4saat(); break;
            case 5: price = mSetting.getAnd5saat(); break;
            default: price = mSetting.getAnd9saat(); break;
        }
        // Example: with and2saat at 100 and geceFiyat at 20, a night trip of 2 hours costs 120.
        if (mGecemesaisi) {
            price += mSetting.getGeceFiyat();
        }
        return price;
    }

    /** SHA-512 of the text as lower-case hex. */
    public static String get_SHA_512_SecurePassword(String text) {
        try {
            // The digest is always 64 bytes, taken over the UTF-8 bytes of the text.
            byte[] bytes = MessageDigest.getInstance("SHA-512").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Formatting a Byte with %02x prints its unsigned value in two digits, so -1 gives
                // "ff" and 10 gives "0a", and the whole string is 128 characters.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // The checked exception becomes an unchecked one, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
