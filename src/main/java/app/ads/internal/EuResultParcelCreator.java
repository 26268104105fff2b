/*
 * Recreates eu0 objects from parcels in SafeParcel field layout. Field 1 supplies the int result
 * and field 2 the byte array; both go to the eu0 constructor after the read loop and the closing
 * SafeParcelReader.w call.
 */
package app.ads.internal;

import ads_mobile_sdk.eu0;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class EuResultParcelCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // These defaults are used when the parcel lacks field 2 or field 1: data stays null and
        // result stays 0.
        byte[] data = null;
        int result = 0;
        int end = SafeParcelReader.N(parcel);
        // The loop reads fields until the parcel position reaches the bound from
        // SafeParcelReader.N. Field order in the parcel therefore does not matter, and a repeated
        // field number keeps its last value.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.E(parcel);
            switch (SafeParcelReader.x(header)) {
                case 1: {
                    result = SafeParcelReader.G(parcel, header);
                    break;
                }
                case 2: {
                    data = SafeParcelReader.g(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.M(parcel, header);
                    break;
                }
            }
        }
        SafeParcelReader.w(parcel, end);
        return new eu0(result, data);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns an array of the requested size, filled with nulls.
        return new eu0[size];
    }
}
