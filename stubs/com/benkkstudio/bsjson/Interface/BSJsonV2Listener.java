// Replacement for the BSJson library's listener: the body of a good load, or the failure's message.
package com.benkkstudio.bsjson.Interface;

public interface BSJsonV2Listener {

    void onLoaded(String result);

    void onError(String errorMessage);
}
