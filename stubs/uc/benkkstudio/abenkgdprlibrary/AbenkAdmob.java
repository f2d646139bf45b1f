// Stand-in for the consent library's AbenkAdmob, on the ads stand-in: loads an interstitial and
// shows it only once loaded, which the stand-in never is.
package uc.benkkstudio.abenkgdprlibrary;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;

public class AbenkAdmob {

    private Context context;
    private InterstitialAd interstitialAd;

    public AbenkAdmob(Context context, InterstitialAd interstitialAd) {
        this.context = context;
        this.interstitialAd = interstitialAd;
    }

    public void loadInterstitialAd(String unitId) {
        interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.loadAd(AbenkGDPR.getAdRequest(context));
    }

    public void showInterstitialAd() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }
}
