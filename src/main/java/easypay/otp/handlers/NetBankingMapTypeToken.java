/*
 * Gson type token that captures HashMap<String, String>, so JSON can be deserialized into that
 * generic map type.
 */
package easypay.otp.handlers;

import com.google.gson.reflect.TypeToken;

import easypay.actions.NetBankingHelper;

import java.util.HashMap;

public class NetBankingMapTypeToken extends TypeToken<HashMap<String, String>> {
    public NetBankingMapTypeToken(NetBankingHelper netBankingHelper) {
    }
}
