/*
 * Stand-in for the Play Store's in-app billing service (the service Play Billing binds to,
 * "com.android.vending.billing.InAppBillingService.BIND"), which can't be had here. It answers the
 * calls the billing library makes through its interface: billing supported, the details of the
 * products listed in stubs/data/playstore/products.json, no purchases and no purchase history. It
 * sells nothing: a purchase (buy intent) answers BILLING_UNAVAILABLE, so every purchase ends unpaid.
 * The start session and the tests install it (start/DeviceStart.installPlayStore).
 */
package playstore;

import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;

public final class PlayStoreBillingService extends Binder {
    public static final String ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";
    private static final String DESCRIPTOR = "com.android.vending.billing.IInAppBillingService";
    private static final int OK = 0;
    private static final int BILLING_UNAVAILABLE = 3;
    private static final int ITEM_NOT_OWNED = 8;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        // one-way calls with a callback (in-app messages, billing config, alternative billing): not offered
        if (code > 1000 || reply == null) return true;
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        switch (code) {
            // Always OK, whatever the API version, package or product type; the Play Store answers
            // according to the version and the product type.
            case 1: // isBillingSupported
            case 10: // isBillingSupportedExtraParams
                reply.writeInt(OK);
                return true;
            // Always ITEM_NOT_OWNED, because nothing is ever bought here; the Play Store consumes
            // an owned purchase and answers OK.
            case 5: // consumePurchase
                reply.writeInt(ITEM_NOT_OWNED);
                return true;
            case 2: // getSkuDetails
            case 901: { // getSkuDetailsExtraParams
                // Skips the API version and the package name without checking them, and 901's
                // extra params are never read; the Play Store checks both.
                data.readInt();
                data.readString();
                String type = data.readString();
                Bundle query = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : new Bundle();
                writeBundle(reply, details(type, query.getStringArrayList("ITEM_ID_LIST")));
                return true;
            }
            case 4: // getPurchases
            case 9: // getPurchasesExtraParams
            case 11: { // getPurchaseHistory
                Bundle none = response(OK, null);
                none.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", new ArrayList<>());
                none.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>());
                none.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>());
                writeBundle(reply, none);
                return true;
            }
            default: // buy intents (3, 8) and anything else: nothing is sold here
                writeBundle(reply, response(BILLING_UNAVAILABLE, "Purchases are unavailable on this device."));
                return true;
        }
    }

    private static Bundle details(String type, ArrayList<String> ids) {
        ArrayList<String> list = new ArrayList<>();
        try {
            File file = new File(System.getProperty("standin.data", "stubs/data"), "playstore/products.json");
            JSONArray products = new JSONArray(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            for (int i = 0; i < products.length(); i++) {
                JSONObject product = products.getJSONObject(i);
                if (product.getString("type").equals(type) && ids != null && ids.contains(product.getString("productId"))) {
                    list.add(product.toString());
                }
            }
        } catch (Exception e) {
            return response(6, "product list: " + e);
        }
        Bundle bundle = response(OK, null);
        bundle.putStringArrayList("DETAILS_LIST", list);
        return bundle;
    }

    private static Bundle response(int code, String message) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        if (message != null) bundle.putString("DEBUG_MESSAGE", message);
        return bundle;
    }

    private static void writeBundle(Parcel reply, Bundle bundle) {
        reply.writeInt(1);
        bundle.writeToParcel(reply, 0);
    }
}
