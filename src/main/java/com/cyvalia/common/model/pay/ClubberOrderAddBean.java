/*
 * Carries the fields of a clubber order request and turns them into an HttpParam whose JSON body
 * holds the user id, remark, money and clubber buy id. The same key constants feed both the Gson
 * names and the body keys, so the serialized form and the request body use identical keys.
 */
package com.cyvalia.common.model.pay;

import com.cyvalia.common.utils.HttpParam;
import com.google.gson.annotations.SerializedName;

public class ClubberOrderAddBean
{
    private static final String FIELD_USER_ID = "user_id";

    private static final String FIELD_REMARK = "remark";

    private static final String FIELD_MONEY = "money";

    private static final String FIELD_CLUBBER_BUY_ID = "clubber_buy_id";
    @SerializedName(FIELD_USER_ID)
    private String userId;
    @SerializedName(FIELD_REMARK)
    private String remark;
    @SerializedName(FIELD_MONEY)
    private long money;
    @SerializedName(FIELD_CLUBBER_BUY_ID)
    private String clubberBuyId;


    public ClubberOrderAddBean(String userId, String remark, long money, String clubberBuyId)
    {
        this.userId = userId;
        this.remark = remark;
        this.money = money;
        this.clubberBuyId = clubberBuyId;
    }

    public HttpParam getHttpParam()
    {
        HttpParam httpParam = new HttpParam();
        httpParam.getBody().putJsonParams(FIELD_USER_ID, userId);
        httpParam.getBody().putJsonParams(FIELD_REMARK, remark);
        // Money is sent as its decimal string, so 1500 becomes "1500"; the other fields go into
        // the body as given.
        httpParam.getBody().putJsonParams(FIELD_MONEY, money + "");
        httpParam.getBody().putJsonParams(FIELD_CLUBBER_BUY_ID, clubberBuyId);
        return httpParam;
    }
}
