/*
 * Holds allbtc and allcny totals and a list of UchatWallet entries, each a token's id, name, cny
 * value and total as Strings.
 */
package com.pellevel.hongapp.model.uchat;

import java.util.List;

public class UchatWalletResult {
    public String allbtc;
    public String allcny;
    public List<UchatWallet> tokens;

    public class UchatWallet{
        public String tokenId;
        public String tokenName;
        public String cny;
        public String total;

    }
}
