package com.callabex.requestmanager;

import android.content.Context;

import com.callabex.model.WalletQRCode;
import com.callabex.utils.Constant;

import org.json.JSONObject;

/** A page of wallet-to-wallet (QR) transfers; fills Constant.WALLET_QRCODE and reports "W2W", or "ELSE" when nothing is listed. */
public class MyWalletHistoryRequest extends ListRequest {
    /**
     * Created lazily on the first getInstance call; the context passed on any later call is
     * ignored.
     */
    public static MyWalletHistoryRequest mInstance;

    public MyWalletHistoryRequest(Context context) {
        super(context);
    }

    public static MyWalletHistoryRequest getInstance(Context context) {
        if (mInstance == null) mInstance = new MyWalletHistoryRequest(context);
        return mInstance;
    }

    @Override
    public String fill(JSONObject json) {
        // The shared field is reassigned on every reply, so the last reply answered decides what
        // screens read.
        Constant.WALLET_QRCODE = rows(json, WalletQRCode.class);
        return Constant.WALLET_QRCODE.isEmpty() ? "ELSE" : "W2W";
    }
}
