/*
 * Demo screen that lets a user set picker and editor options through radio groups, check boxes and
 * text fields, then launches the camera, album, combined or edit flow through an IService. Radio
 * and check listeners write into one shared Config.Builder as soon as they change. The numeric
 * text fields are read only when buildConfig runs on each launch click. The callback keeps the
 * last returned image list, which the edit and preview buttons reuse; until some flow completes,
 * those two buttons do nothing.
 */
package com.taobao.android.pissarro;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.quanoto.modules.track.click.ClickTracker;
import com.mmc.lamandys.liba_datapick.AutoDataInstrumented;
import com.taobao.taopai.business.image.preview.ImagePreviewActivity;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.external.AspectRatio;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.android.pissarro.external.Callback;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.android.pissarro.external.IService;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.external.ServiceImpl;
import com.taobao.android.pissarro.util.Collections;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MainActivity
    extends AppCompatActivity
    implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

  /**
   * Shared by every listener and every buildConfig call, so values such as aspect ratio, bitmap
   * size and sticker ids carry over into later configs until they are overwritten.
   */
  private Config.Builder mBuilder = new Config.Builder();
  private IService mPissarro;

  private EditText mEditMultiMax;
  private EditText mEditRatioX;
  private EditText mEditRatioY;
  private EditText mEditWidth;
  private EditText mEditHeight;
  private EditText mEditStickerIds;
  private EditText mEditStickerCount;
  /**
   * Holds the last list passed to onComplete; it is null until a flow completes, and a cancel
   * leaves it unchanged.
   */
  private List<Image> mCheckImages;

  private TextView mTextView;
  private Callback mCallback = new Callback() {
    @Override
    public void onComplete(List<Image> list) {
      // The result is shown as its toString text before being stored for the edit and preview
      // buttons.
      mTextView.setText(list.toString());
      mCheckImages = list;
    }

    @Override
    public void onCancel() {
      Toast.makeText(MainActivity.this, "cancel", Toast.LENGTH_SHORT).show();
    }
  };

  static {
    ReportUtil.addClassCallTime(-311058339);
    ReportUtil.addClassCallTime(1381311248);
    ReportUtil.addClassCallTime(-1201612728);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.pissarro_activity_main);
    setupView();

    // All six editing features start enabled; onCheckedChanged changes one only when its box is
    // toggled, so these defaults hold until then.
    mBuilder.setEnableMosaic(true);
    mBuilder.setEnableClip(true);
    mBuilder.setEnableFilter(true);
    mBuilder.setEnableGraffiti(true);
    mBuilder.setEnableSticker(true);
    mBuilder.setEnablePosture(true);

    // Created after setupView and the builder defaults; the click listeners below use it, and
    // onDestroy releases it.
    mPissarro = new ServiceImpl(this);

    ((Button) findViewById(R.id.camera)).setOnClickListener(new View.OnClickListener() {
      @Override
      @AutoDataInstrumented
      public void onClick(View v) {
        ClickTracker.trackView(v);
        // buildConfig runs on every click, so the text fields are read at launch time, not while
        // they are being edited.
        mPissarro.openCamera(buildConfig(), mCallback);
      }
    });

    findViewById(R.id.album).setOnClickListener(new View.OnClickListener() {
      @Override
      @AutoDataInstrumented
      public void onClick(View v) {
        ClickTracker.trackView(v);
        mPissarro.openAlbum(buildConfig(), mCallback);
      }
    });

    findViewById(R.id.camera_or_gallery).setOnClickListener(new View.OnClickListener() {
      @Override
      @AutoDataInstrumented
      public void onClick(View v) {
        ClickTracker.trackView(v);
        mPissarro.openCameraOrAlbum(buildConfig(), mCallback);
      }
    });

    findViewById(R.id.edit).setOnClickListener(new View.OnClickListener() {
      @Override
      @AutoDataInstrumented
      public void onClick(View v) {
        ClickTracker.trackView(v);
        // Editing needs a previous result, and only the first image's path is sent; the rest of
        // the list is ignored.
        if (!Collections.isEmpty(mCheckImages)) {
          mPissarro.editPicture(buildConfig(), mCheckImages.get(0).getPath(), mCallback);
        }
      }
    });
  }

  private void setupView() {
    ((RadioGroup) findViewById(R.id.radio_group_mode))
        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          @AutoDataInstrumented
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            ClickTracker.trackRadioGroup(group);
            // Any other checked id leaves the builder unchanged; the same holds for the facing and
            // window groups below.
            if (checkedId == R.id.radio_multi) {
              mBuilder.setMultiple(true);
            } else if (checkedId == R.id.radio_single) {
              mBuilder.setMultiple(false);
            }
          }
        });

    ((RadioGroup) findViewById(R.id.facing_group))
        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          @AutoDataInstrumented
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            ClickTracker.trackRadioGroup(group);
            if (checkedId == R.id.facing_back) {
              // Back camera maps to facing 0 and front to 1, matching the radio ids checked here.
              mBuilder.setFacing(0);
            } else if (checkedId == R.id.facing_front) {
              mBuilder.setFacing(1);
            }
          }
        });

    ((RadioGroup) findViewById(R.id.radio_group_window))
        .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          @AutoDataInstrumented
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            ClickTracker.trackRadioGroup(group);
            if (checkedId == R.id.radio_dialog) {
              mBuilder.setWindowMode(0);
            } else if (checkedId == R.id.radio_page) {
              mBuilder.setWindowMode(1);
            }
          }
        });

    mEditMultiMax = (EditText) findViewById(R.id.multi_max);

    ((CheckBox) findViewById(R.id.check_cropper)).setOnCheckedChangeListener(this);
    mEditRatioX = (EditText) findViewById(R.id.edit_ratio_x);
    mEditRatioY = (EditText) findViewById(R.id.edit_ratio_y);
    mEditWidth = (EditText) findViewById(R.id.bitmap_width);
    mEditHeight = (EditText) findViewById(R.id.bitmap_height);

    ((CheckBox) findViewById(R.id.check_fliter)).setOnCheckedChangeListener(this);
    ((CheckBox) findViewById(R.id.check_sticker)).setOnCheckedChangeListener(this);
    ((CheckBox) findViewById(R.id.check_mosaic)).setOnCheckedChangeListener(this);
    ((CheckBox) findViewById(R.id.check_graffiti)).setOnCheckedChangeListener(this);
    ((CheckBox) findViewById(R.id.check_pose)).setOnCheckedChangeListener(this);
    mEditStickerCount = (EditText) findViewById(R.id.sticker_max);

    mTextView = (TextView) findViewById(R.id.text);

    // The preview button is handled by this activity's onClick, not by an inline listener.
    findViewById(R.id.preview).setOnClickListener(this);
    mEditStickerIds = (EditText) findViewById(R.id.stickerIds);
  }

  private Config buildConfig() {
    // The multi_max field here and sticker_max below get no "0" fallback, so both must hold
    // integer text; Integer.parseInt throws NumberFormatException on empty or non-numeric input.
    int max = Integer.parseInt(mEditMultiMax.getText().toString());
    mBuilder.setMaxSelectCount(max);

    // Empty text becomes "0". For example, x=16 and y=9 set a 16:9 ratio, while a zero on either
    // side skips the call and keeps any ratio set by an earlier build.
    String ratioX = TextUtils.isEmpty(mEditRatioX.getText().toString()) ? "0" : mEditRatioX.getText().toString();
    String ratioY = TextUtils.isEmpty(mEditRatioY.getText().toString()) ? "0" : mEditRatioY.getText().toString();

    int x = Integer.parseInt(ratioX);
    int y = Integer.parseInt(ratioY);
    if (x != 0 && y != 0) {
      mBuilder.setAspectRatio(new AspectRatio(x, y));
    }

    String width = TextUtils.isEmpty(mEditWidth.getText().toString()) ? "0" : mEditWidth.getText().toString();
    String height = TextUtils.isEmpty(mEditHeight.getText().toString()) ? "0" : mEditHeight.getText().toString();

    int desireWidth = Integer.parseInt(width);
    int desireHeight = Integer.parseInt(height);
    // Both values must be positive. Width 1080 with height 0 leaves the bitmap size untouched, and
    // unlike the ratio check, negative numbers are skipped here too.
    if (desireWidth > 0 && desireHeight > 0) {
      mBuilder.setBitmapSize(new BitmapSize(desireWidth, desireHeight));
    }

    mBuilder.setMaxStickerCount(Integer.parseInt(mEditStickerCount.getText().toString()));

    String stickeId = mEditStickerIds.getText().toString().trim();
    if (!TextUtils.isEmpty(stickeId)) {
      // The field is split on commas with no trimming of each item: " a, b" trims to "a, b" and
      // yields "a" and " b". An empty field leaves earlier ids in place.
      List<String> ids = Arrays.asList(stickeId.split(","));
      mBuilder.setStickerIds(ids);
    }


    return mBuilder.build();
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();

    // Lets the service release what it holds once the activity is torn down.
    mPissarro.onDestory();
  }

  @Override
  @AutoDataInstrumented
  public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    ClickTracker.trackView(buttonView);
    int id = buttonView.getId();
    // Ids not listed here leave the builder unchanged.
    if (id == R.id.check_cropper) {
      mBuilder.setEnableClip(isChecked);
    } else if (id == R.id.check_fliter) {
      mBuilder.setEnableFilter(isChecked);
    } else if (id == R.id.check_sticker) {
      mBuilder.setEnableSticker(isChecked);
    } else if (id == R.id.check_graffiti) {
      mBuilder.setEnableGraffiti(isChecked);
    } else if (id == R.id.check_mosaic) {
      mBuilder.setEnableMosaic(isChecked);
    } else if (id == R.id.check_pose) {
      mBuilder.setEnablePosture(isChecked);
    }
  }

  @Override
  @AutoDataInstrumented
  public void onClick(View v) {
    ClickTracker.trackView(v);
    int id = v.getId();
    if (id == R.id.preview) {
      // Preview needs a previous non-empty result; otherwise the click is ignored.
      if (mCheckImages != null && !mCheckImages.isEmpty()) {
        // Only the path is copied into each MediaImage, and the whole list is sent as one JSON
        // string under the PREVIEW_ALL extra.
        List<MediaImage> mediaImages = new ArrayList<>();
        for (Image image : mCheckImages) {
          MediaImage mediaImage = new MediaImage();
          mediaImage.setPath(image.getPath());
          mediaImages.add(mediaImage);
        }

        Intent intent = new Intent(this, ImagePreviewActivity.class);
        intent.putExtra("PREVIEW_ALL", JSON.toJSONString(mediaImages));
        // Request code 132 identifies this launch in any returned result.
        startActivityForResult(intent, 132);
      }
    }
  }
}
