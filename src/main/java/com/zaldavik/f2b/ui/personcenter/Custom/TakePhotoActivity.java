package com.zaldavik.f2b.ui.personcenter.Custom;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.model.TResult;

/**
 * Base of the screens that pick a photo from the gallery through TakePhoto: getTakePhoto() starts
 * the pick, and the chosen picture comes back to OnTakeSuccess.
 */
public class TakePhotoActivity extends AppCompatActivity {
    private TakePhoto takePhoto;

    /**
     * Created on first use and kept, so every call returns the same instance with its callback
     * bound to this activity's OnTakeSuccess.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = new TakePhoto(this, this::OnTakeSuccess);
        }
        return takePhoto;
    }

    /**
     * Called with the picked picture; subclasses override it.
     */
    public void OnTakeSuccess(TResult result) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The gallery result arrives here among the subclass's own results; TakePhoto takes only
        // its own request code.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        // Runs after TakePhoto has seen the result, so a subclass that calls super still gets its
        // gallery picks handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
