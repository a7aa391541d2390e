/*
 * Overlay screen for searching within one brand. The launch helpers pass the brand id, key, hint,
 * trigger and self flag as extras. onCreate reads them back and prefills the search box, and the
 * IME search action forwards a non-empty query to SearchActivity. Every exit goes through finish,
 * which sets the same result code before closing, so the caller that used startForResult gets a
 * result on each path.
 */
package com.quanoto.modules.brands.branddetail.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.util.KeyboardUtils;

import com.quanoto.modules.brick.component.BaseActivity;
import com.quanoto.modules.search.SearchActivity;
import com.bradelor.title.TitleLayout;

import router.RouterInitializer;

public class BrandDetailSearchActivity extends BaseActivity {
   /**
    * -1 marks a missing extra; onCreate calls finish when it sees that value.
    */
   private long mBrandId;
   private EditText mSearchEdit;
   private String mSearchKey;
   private boolean mSelf = false;
   private String brandName;

   /**
    * Delegates to the full variant with a trigger of -1.
    */
   public static void launchBrandDetailSearchActivity(Activity activity, int requestCode, long brandId, String searchKey, String hintKey, boolean self) {
      launchBrandDetailSearchActivity(activity, requestCode, brandId, searchKey, hintKey, self, -1);
   }

   public static void launchBrandDetailSearchActivity(Activity activity, int requestCode, long brandId, String searchKey, String hintKey, boolean self, int trigger) {
      RouterInitializer.createRouter(activity).withClass(BrandDetailSearchActivity.class).putExtra("extra_brand_id", brandId).putExtra("extra_search_key", searchKey).putExtra("extra_hint_key", hintKey).putExtra("extra_trigger", trigger).putExtra("extra_self", self).startForResult(requestCode, null);
   }

   @Override
   public boolean isSwipeBackDisableForever() {
      return true;
   }

   @Override
   public void finish() {
      this.backBrandDetailActivity();
      super.finish();
      // Only the exit side of the transition is set here; onCreate sets the matching enter side.
      this.overridePendingTransition(-1, 2130771989);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      this.overridePendingTransition(2130771988, -1);
      this.setContentView(R.layout.brand_detail_search_activity);
      Intent intent = this.getIntent();
      // A null intent finishes immediately and skips all view setup.
      if (intent == null) {
         this.finish();
      } else {
         this.mBrandId = intent.getLongExtra("extra_brand_id", -1L);
         this.mSelf = intent.getBooleanExtra("extra_self", false);
         // finish does not return from onCreate, so the setup below still runs when the brand id
         // is missing.
         if (-1L == this.mBrandId) {
            this.finish();
         }

         // Tapping this view also closes the screen through finish.
         this.findViewById(R.id.brand_detail_search_activity_view_1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               BrandDetailSearchActivity.this.finish();
            }
         });
         this.mTitleLayout = (TitleLayout)this.findViewById(R.id.title_layout_3);
         this.mTitleLayout.setOnTitleActionListener(this);
         ((TextView)this.mTitleLayout.findViewWithTag(524288)).setText(R.string.dialog_text_2);
         this.mSearchEdit = (EditText)this.mTitleLayout.getSearchView();
         ((TextView)this.mTitleLayout.findViewWithTag(524288)).setTextColor(-1);
         String searchKey = intent.getStringExtra("extra_search_key");
         // A prefilled key moves the cursor to its end; without one the default hint shows. A
         // non-empty hintKey below overrides the hint in both cases.
         if (TextUtils.isEmpty(searchKey)) {
            this.mSearchEdit.setHint(R.string.brand_detail_search_activity_text_1);
         } else {
            this.mSearchEdit.setText(searchKey);
            this.mSearchEdit.setSelection(searchKey.length());
         }

         String hintKey = intent.getStringExtra("extra_hint_key");
         if (!TextUtils.isEmpty(hintKey)) {
            this.mSearchEdit.setHint(hintKey);
         }

         this.mSearchEdit.setOnEditorActionListener((v, actionId, event) -> {
            // 3 is the IME search action
            if (3 != actionId) {
               return false;
            } else {
               KeyboardUtils.hideKeyboardOnUiThread(this);
               // Non-empty input opens SearchActivity on the brand channel with the brand id, key
               // and self flag, then closes this screen; empty input only closes. The listener
               // returns false in both cases.
               if (!TextUtils.isEmpty(this.mSearchEdit.getText())) {
                  this.mSearchKey = this.mSearchEdit.getText().toString();
                  RouterInitializer.createRouter(this).withClass(SearchActivity.class).putExtra("extra_brand_id", this.mBrandId).putExtra("extra_search_key", this.mSearchKey).putExtra("extra_self", this.mSelf).putExtra("channel", "brand").addFlags(67108864).start();
                  this.finish();
                  return false;
               } else {
                  this.finish();
                  return false;
               }
            }
         });
      }
   }

   @Override
   public void onTitleAction(int action) {
      super.onTitleAction(action);
      // Action 524288 closes the screen, like the background view does.
      if (action == 524288) {
         this.finish();
      }

   }

   private void backBrandDetailActivity() {
      // Called from finish, so the result is set on every exit path.
      this.setResult(-1);
   }
}
