/*
 * Holds one delivery address as Gson reads it from JSON and as Android copies it between screens
 * in a Parcel. The FIELD_ constants are the JSON keys, so the JSON names and the Java names can
 * differ. writeToParcel and the Parcel constructor carry the same five values in one fixed order,
 * and CREATOR is how Android rebuilds the object from that stream.
 */
package com.cyvalia.common.model.mine;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address (DELIVERY_ADDRS_URL list, default address), passed between the address
 * screens as a Parcelable. defaulted is 1 for the default address.
 */
public class AddressBean implements Parcelable {
    /**
     * These strings must match the server's JSON keys exactly; renaming a Java field is harmless,
     * but changing one of these stops that value from being parsed.
     */
    private static final String FIELD_ADDR_ID = "addrId";
    private static final String FIELD_NAME = "name";
    private static final String FIELD_MOBILE = "mobile";
    private static final String FIELD_ADDR = "addr";
    private static final String FIELD_DEFAULTED = "defaulted";

    @SerializedName(FIELD_ADDR_ID)
    private String addrId;
    @SerializedName(FIELD_NAME)
    private String name;
    @SerializedName(FIELD_MOBILE)
    private String mobile;
    @SerializedName(FIELD_ADDR)
    private String addr;
    @SerializedName(FIELD_DEFAULTED)
    public int defaulted;

    public AddressBean() {
    }

    public String getAddrId() {
        return addrId;
    }

    public void setAddrId(String addrId) {
        this.addrId = addrId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddr() {
        return addr;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public int getDefaulted() {
        return defaulted;
    }

    public void setDefaulted(int defaulted) {
        this.defaulted = defaulted;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected AddressBean(Parcel in) {
        addrId = in.readString();
        name = in.readString();
        mobile = in.readString();
        addr = in.readString();
        defaulted = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor read for read; a new field has to go in
        // at the same position in both, or every later value lands in the wrong field.
        dest.writeString(addrId);
        dest.writeString(name);
        dest.writeString(mobile);
        dest.writeString(addr);
        dest.writeInt(defaulted);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static field by the name CREATOR to unparcel the class, so it must
     * stay public, static and named exactly so.
     */
    public static final Creator<AddressBean> CREATOR = new Creator<AddressBean>() {
        @Override
        public AddressBean createFromParcel(Parcel in) {
            return new AddressBean(in);
        }

        @Override
        public AddressBean[] newArray(int size) {
            return new AddressBean[size];
        }
    };

    @Override
    public String toString() {
        return "AddressBean" +
                "{addrId='" + addrId + '\'' +
                ", name='" + name + '\'' +
                ", mobile='" + mobile + '\'' +
                ", addr='" + addr + '\'' +
                ", defaulted=" + defaulted +
                '}';
    }
}
