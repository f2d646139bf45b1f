// Stand-in for the consent library's AbenkGDPR, on the ads stand-in: a plain ad request.
package uc.benkkstudio.abenkgdprlibrary;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class AbenkGDPR {

    public static AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
