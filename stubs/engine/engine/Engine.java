/*
 * Stand-in for libcocos2dcpp: the engine's settings, which the shadows' getters answer from, and
 * the callbacks the Java side has made into the engine, recorded as "name:arg1,arg2" in call
 * order ("name" alone when there are none). Tests may change the settings and read the calls;
 * reset() restores both.
 */
package engine;

import android.content.Context;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import jp.co.ralterel.sp.caeser.CaesarPurchaseBillingHelper;
import jp.co.ralterel.sp.caeser.PurchaseHandler;
import org.cocos2dx.cpp.UserString;

public final class Engine {

    // Store names; Google Play is the released store.
    public static String storeNameGooglePlay;
    public static String storeNameAppStore;
    public static String storeNameAmazon;
    public static String releasedStoreName;

    // Classes CaesarPurchaseIAB.prepare builds through its factories.
    public static String helperClassName;
    public static String payloadClientClassName;

    // User strings by UserString.eStringIndex. No purchase licence key is held.
    public static final Map<UserString.eStringIndex, String> userStrings =
            new EnumMap<UserString.eStringIndex, String>(UserString.eStringIndex.class);
    // User ints by the ordinal of UserInt.eIntIndex (package-private there).
    public static final Map<Integer, Integer> userInts = new HashMap<Integer, Integer>();
    public static int debugMode;

    // FriendinvitationResult codes.
    public static int resultSuccess;
    public static int resultCancel;
    public static int resultUnknownError;
    public static int resultConnectedError;
    public static int resultNonAccountsError;
    public static int resultSuspendedAccountError;
    public static int resultRateLimitError;
    public static int resultGrantedError;

    // DownloadResult codes, assigned when initCricket runs.
    public static int downloadSuccess;
    public static int downloadNetworkError;
    public static int downloadFileNotFound;
    public static int downloadUnknownError;

    // Context given to initCricket, until destroyCricket.
    public static Context context;

    public static final List<String> calls = new CopyOnWriteArrayList<String>();

    static {
        reset();
    }

    private Engine() {
    }

    public static void reset() {
        storeNameGooglePlay = "GooglePlay";
        storeNameAppStore = "AppStore";
        storeNameAmazon = "Amazon";
        releasedStoreName = storeNameGooglePlay;

        helperClassName = CaesarPurchaseBillingHelper.class.getName();
        payloadClientClassName = PurchaseHandler.class.getName();

        userStrings.clear();
        userStrings.put(UserString.eStringIndex.nUrlSchemeHeader, "etg");
        userStrings.put(UserString.eStringIndex.nMetapsAppId, "metaps-app-id");
        userStrings.put(UserString.eStringIndex.nSenederID, "123456789012");
        userStrings.put(UserString.eStringIndex.nNoahPassAppID, "noah-app-id");
        userStrings.put(UserString.eStringIndex.nNoahPassSecretKey, "noah-secret-key");
        userStrings.put(UserString.eStringIndex.nNoahPassOfferID, "noah-offer-id");

        debugMode = 0;
        userInts.clear();
        userInts.put(0, debugMode); // nDebugEnable

        resultSuccess = 0;
        resultCancel = 1;
        resultUnknownError = 2;
        resultConnectedError = 3;
        resultNonAccountsError = 4;
        resultSuspendedAccountError = 5;
        resultRateLimitError = 6;
        resultGrantedError = 7;

        downloadSuccess = 1;
        downloadNetworkError = 2;
        downloadFileNotFound = 3;
        downloadUnknownError = 4;

        context = null;
        calls.clear();
    }

    static void record(String name, Object... args) {
        StringBuilder sb = new StringBuilder(name);
        for (int i = 0; i < args.length; i++) {
            sb.append(i == 0 ? ':' : ',').append(args[i]);
        }
        calls.add(sb.toString());
    }
}
