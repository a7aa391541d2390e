/*
 * Robolectric tests for the image editor page and its tool panels and bars, the goods dialogs, the
 * crop fragment, sticker merging, and the video editor's text and music panels. Each piece is
 * built the way its caller builds it and checked through views, callbacks and started intents.
 * Pages go through open(), which records each controller in `pages`. closePages destroys them and
 * then pumps the main looper with short sleeps, so work the pages started ends inside the same
 * test. Asynchronous results such as merges, uploads and sticker composition are awaited in
 * bounded idle loops of at most 300 rounds, so a job that never ends fails an assertion instead of
 * hanging. Several tests set the process-wide Pissarro config before building the fragments that
 * read it.
 */
package com.taobao.taopai.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taobao.drabelor.business.common.model.DrabelorParams;
import com.taobao.drabelor.business.request.DataService;
import com.taobao.drabelor.business.share.PublishModel;
import com.taobao.taopai.business.common.ObjectLocator;
import com.taobao.taopai.business.module.capture.GoodsDialogFragment;
import com.taobao.taopai.business.module.smartR.GoodsDetailDialogFragment;
import com.taobao.taopai.business.request.paster.PasterItemBean;
import com.taobao.taopai.business.request.share.GoodsDetail;
import com.taobao.taopai.business.request.share.GoodsDetailQueryResult;

import com.taobao.taopai.business.image.edit.fragment.BottomColorFragment;
import com.taobao.taopai.business.image.edit.fragment.BottomMosaicFragment;
import com.taobao.taopai.business.image.edit.view.ColorSelectorView;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;

import com.taobao.phenix.intf.Phenix;
import com.taobao.taopai.business.image.Pissarro;
import com.taobao.taopai.business.image.edit.ImageMultipleEditActivityRefactor;
import com.taobao.taopai.business.image.external.Config;
import com.taobao.taopai.business.util.PageUrlConstants;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.reactivex.Single;

/** The video SDK's pages, fragments and dialogs, opened as their callers open them. */
@RunWith(RobolectricTestRunner.class)
public class VideoImageJobsTest {

    /**
     * Robolectric's application; it resolves page urls and records activities started from
     * contexts that are not activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Controllers opened by open(); closePages destroys them.
     */
    private final List<ActivityController<?>> pages = new ArrayList<>();

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** The media pages' sessions keep threads until their page is destroyed. */
    @After
    public void closePages() {
        for (ActivityController<?> page : pages) {
            // Lifecycle order pause, stop, destroy; a page skipped here would keep its session
            // threads running.
            page.pause().stop().destroy();
        }
        // the pages' delayed and background work ends here, not in the next test
        try {
            // 30 rounds of 10 ms sleep plus a looper pass, roughly 300 ms for background threads
            // to post their results and for those to run.
            idle(30);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the catch cleared.
            Thread.currentThread().interrupt();
        }
    }

    /** The intent that TPControllerInstance.nextTo builds for a page url, resolved through the manifest. */
    private Intent pageIntent(String url, Bundle extras, Class<? extends Activity> expected) {
        // Extras go on before resolution; they do not affect which activity matches.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url)).setPackage(app.getPackageName()).putExtras(extras);
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        assertNotNull(info);
        assertEquals(expected.getName(), info.activityInfo.name);
        return intent.setClassName(app, info.activityInfo.name);
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        // The controller is recorded before any lifecycle step, so closePages still destroys it if
        // create or resume throws.
        ActivityController<T> page = Robolectric.buildActivity(type, intent);
        pages.add(page);
        // not laid out: the picture pages' image compositor needs the GPU's command queue, a device not here
        return page.create().start().postCreate(null).resume().get();
    }

    private String image(String name, int width, int height) throws Exception {
        File file = tmp.newFile(name);
        // A blank ARGB bitmap of the asked size is saved as PNG, which ignores the quality value
        // of 100 because it is lossless.
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void idle(int rounds) throws InterruptedException {
        // Each round sleeps 10 ms so background threads can post their work, then runs everything
        // queued on the main looper.
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void pasterGoodsDialogShowsTheItemAndOpensItsPageOnATap() {
        // GoodsDialogFragment is shown through the support-library fragment manager, so the host
        // is a support FragmentActivity.
        android.support.v4.app.FragmentActivity host =
                Robolectric.buildActivity(android.support.v4.app.FragmentActivity.class).setup().get();
        PasterItemBean item = new PasterItemBean();
        item.itemId = "42";
        item.itemName = "Red scarf";
        item.itemMainUrl = "https://img.example/scarf.jpg";
        GoodsDialogFragment dialog = new GoodsDialogFragment();
        // The arguments carry the item and two extra strings; the second dialog below passes null
        // for them.
        dialog.setArguments(GoodsDialogFragment.newArguments(item, new String[] {"a", "b"}));
        dialog.show(host.getSupportFragmentManager(), "goods");
        // Idling commits the show transaction, so the dialog's view exists.
        ShadowLooper.idleMainLooper();

        View root = dialog.getView();
        assertEquals("Red scarf", ((TextView) root.findViewById(R.id.tp_goods_des)).getText().toString());
        root.findViewById(R.id.tp_goods).performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        // The tap starts an activity whose "url" extra is ADDCARD_URL formatted with the item id
        // "42".
        assertEquals(String.format(GoodsDialogFragment.ADDCARD_URL, "42"), next.getStringExtra("url"));

        // without an item id a tap opens nothing
        item.itemId = "";
        GoodsDialogFragment empty = new GoodsDialogFragment();
        empty.setArguments(GoodsDialogFragment.newArguments(item, null));
        empty.show(host.getSupportFragmentManager(), "empty");
        ShadowLooper.idleMainLooper();
        empty.getView().findViewById(R.id.tp_goods).performClick();
        // getNextStartedActivity removes what it returns, so the first dialog's intent is already
        // gone, and null means the second tap started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void goodsDetailDialogListsTheModelsGoodsAtMostThreeRowsHigh() {
        androidx.fragment.app.FragmentActivity host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        DrabelorParams params = new DrabelorParams();
        // Four goods ids, with four matching results; the first price is "12.00" and the rest are
        // "12.50".
        params.topicGoodsID = new String[] {"1", "2", "3", "4"};
        final GoodsDetailQueryResult result = new GoodsDetailQueryResult();
        result.result = new GoodsDetail[4];
        for (int i = 0; i < 4; i++) {
            result.result[i] = new GoodsDetail();
            result.result[i].title = "goods " + i;
            result.result[i].price = i == 0 ? "12.00" : "12.50";
        }
        // This DataService subclass returns the prepared result at once through Single.just, so
        // loading completes without a network.
        final PublishModel model = new PublishModel(host, params, new DataService() {
            @Override
            public Single<GoodsDetailQueryResult> getGoodsDetailList(String... itemIds) {
                return Single.just(result);
            }
        });
        model.onPostResume();
        model.loadGoodsDetailList(null);

        GoodsDetailDialogFragment dialog = new GoodsDetailDialogFragment.Builder()
                .setModel(new ObjectLocator<Context>() {
                    @Override
                    public <T> T locate(Context key, Class<T> klass) {
                        return klass.cast(model);
                    }
                }).get((androidx.fragment.app.Fragment) null, 0);
        // the dialog reports its start and stop to a target; a host fragment takes them here
        androidx.fragment.app.Fragment target = new androidx.fragment.app.Fragment();
        // The target fragment is attached with commitNow before setTargetFragment; 7 is the
        // request code handed with it.
        host.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
        dialog.setTargetFragment(target, 7);
        dialog.show(host.getSupportFragmentManager(), "goods");
        ShadowLooper.idleMainLooper();

        android.support.v7.widget.RecyclerView list =
                dialog.getView().findViewById(R.id.rv_goods_detail);
        // All four goods are in the adapter even though the list shows only three rows.
        assertEquals(4, list.getAdapter().getItemCount());
        // over three goods: the list keeps three rows' height on the long background, no bottom padding
        int item = app.getResources().getDimensionPixelSize(R.dimen.drabelor_goods_detail_item_height);
        int gap = app.getResources().getDimensionPixelSize(R.dimen.drabelor_goods_detail_dialog_padding);
        // The height is three rows plus the two gaps between them; for example, item 100 px and
        // gap 10 px give 320.
        assertEquals(3 * item + 2 * gap, list.getLayoutParams().height);
        assertEquals(R.drawable.drabelor_goods_detail_list_background_long,
                shadowOf(list.getBackground()).getCreatedFromResId());
        android.support.v7.widget.RecyclerView.Adapter adapter = list.getAdapter();
        // Row 0 is created and bound by hand to read its texts.
        android.support.v7.widget.RecyclerView.ViewHolder row = adapter.createViewHolder(list, 0);
        adapter.bindViewHolder(row, 0);
        assertEquals("goods 0", ((TextView) row.itemView.findViewById(R.id.tp_goods_des)).getText().toString());
        // The price "12.00" is expected to appear as "12" in the price pattern.
        assertEquals(app.getString(R.string.drabelor_price_pattern, "12"),
                ((TextView) row.itemView.findViewById(R.id.tv_goods_price)).getText().toString());
    }

    /**
     * Each call builds a fresh host that is already set up; commitNow attaches the fragment and
     * creates its view before returning.
     */
    private static androidx.fragment.app.FragmentActivity show(androidx.fragment.app.Fragment fragment) {
        androidx.fragment.app.FragmentActivity host =
                Robolectric.buildActivity(androidx.fragment.app.FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }

    @Test
    public void graffitiColourBarHandsOnTheColourUndoAndItsButtons() {
        // Records callback names in arrival order, so both the sequence and the values are
        // checked.
        final List<String> heard = new ArrayList<>();
        BottomColorFragment bar = new BottomColorFragment();
        bar.setColorCallback(new BottomColorFragment.ColorCallback() {
            @Override
            public void onColorSelected(int color) {
                heard.add("colour " + Integer.toHexString(color));
            }

            @Override
            public void onGraffitiUndo() {
                heard.add("undo");
            }
        });
        bar.setOnBottomClickListener(new BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                heard.add("ok");
            }

            @Override
            public void onClickCancel() {
                heard.add("cancel");
            }
        });
        androidx.fragment.app.FragmentActivity host = show(bar);
        View root = bar.getView();
        ((ViewGroup) root.findViewById(R.id.color_selector)).getChildAt(2).performClick();
        root.findViewById(R.id.undo_view).performClick();
        root.findViewById(R.id.confirm).performClick();
        root.findViewById(R.id.cancel).performClick();
        // shown again after hiding, the panel hands the chosen colour on again
        host.getSupportFragmentManager().beginTransaction().hide(bar).commitNow();
        host.getSupportFragmentManager().beginTransaction().show(bar).commitNow();
        String red = "colour " + Integer.toHexString(ColorSelectorView.COLORS[2]);
        assertEquals(java.util.Arrays.asList(red, "undo", "ok", "cancel", red), heard);
    }

    @Test
    public void mosaicBarTurnsTheCheckedSizeIntoABrushWidth() {
        final List<Integer> sizes = new ArrayList<>();
        // A one-element array, so the anonymous class can change a captured local.
        final int[] undo = {0};
        BottomMosaicFragment bar = new BottomMosaicFragment();
        bar.setMosaicCallback(new BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onPaintSizeChanged(int size) {
                sizes.add(size);
            }

            @Override
            public void onMosaicUndo() {
                undo[0]++;
            }
        });
        show(bar);
        ViewGroup sizeView = bar.getView().findViewById(R.id.pissaro_drabelor_size_view);
        // The third size and then the first are checked, which give brush widths 88 and 48.
        sizeView.getChildAt(2).performClick();
        sizeView.getChildAt(0).performClick();
        bar.getView().findViewById(R.id.pissaro_drabelor_action_undo).performClick();
        assertEquals(java.util.Arrays.asList(88, 48), sizes);
        assertEquals(1, undo[0]);
    }

    /** The image editor as the crop page opens it (its edit page url, the cropped image, the flow's params). */
    private ImageMultipleEditActivityRefactor imageEditor(Config config, String path) throws Exception {
        // The flow's scene, imageScene, also picks the edit page url in the overload below.
        return imageEditor(config, path, "taopai://image?biz_scene=imageScene");
    }

    private ImageMultipleEditActivityRefactor imageEditor(Config config, String path, String flow) throws Exception {
        // Pissarro's config is a singleton, so it is set before the page that reads it is created.
        Pissarro.instance().setConfig(config);
        // The image loader is bound to the application before the page loads its picture.
        Phenix.instance().with(app);
        DrabelorParams params = DrabelorParams.from(Uri.parse(flow));
        Bundle extras = new Bundle();
        // The params and the picture path go under the keys that the edit page reads.
        extras.putSerializable("pissaro_drabelor_param", params);
        extras.putString("IMAGE_PATH", path);
        return open(ImageMultipleEditActivityRefactor.class,
                pageIntent(PageUrlConstants.getImageEditPage("imageScene", app), extras, ImageMultipleEditActivityRefactor.class));
    }

    @Test
    public void imageEditorPagesThePictureItIsHanded() throws Exception {
        ImageMultipleEditActivityRefactor page = imageEditor(new Config.Builder().setEnableFilter(true)
                .setEnableSticker(true).setEnableEdit(true).build(), image("edit.png", 300, 200));
        // Lets the page load and decode its picture before the checks.
        idle(10);
        assertFalse(page.isFinishing());
        androidx.viewpager.widget.ViewPager pager = page.findViewById(R.id.tp_image_edit_view_pager);
        // One pager page for the one picture handed in.
        assertEquals(1, pager.getAdapter().getCount());
    }

    @Test
    public void imageEditorWithNoPictureCloses() throws Exception {
        // An empty path is expected to finish the page during creation.
        assertTrue(imageEditor(new Config.Builder().build(), "").isFinishing());
    }

    @Test
    public void imageEditorThatMustUploadFirstHidesItsProgressAndStaysWhenTheUploadFails() throws Exception {
        // sync_upload=1 makes the confirm tap upload the merged picture before the page hands
        // anything back.
        ImageMultipleEditActivityRefactor page = imageEditor(new Config.Builder().build(), image("upload.png", 300, 200),
                "taopai://image?biz_scene=imageScene&sync_upload=1");
        idle(10);
        page.findViewById(R.id.tv_sure).performClick();
        // The latest dialog is the progress dialog that the confirm tap opened.
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // the picture is merged, then its upload fails: there is no upload service here
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            idle(1);
        }
        assertFalse(progress.isShowing());
        assertFalse(page.isFinishing());
        // There is no result intent, so the page handed nothing back after the failed upload.
        assertNull(shadowOf(page).getResultIntent());
    }

    @Test
    public void imageEditorStillEndsItsMergeWhenThePictureCannotBeLoaded() throws Exception {
        // a link's picture: there is no network here, so its load fails
        ImageMultipleEditActivityRefactor page = imageEditor(new Config.Builder().build(), "http://img.example/gone.png");
        idle(10);
        page.findViewById(R.id.tv_sure).performClick();
        android.app.Dialog progress = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // Same bounded wait; the progress must close even though the picture never loaded.
        for (int i = 0; i < 300 && progress.isShowing(); i++) {
            idle(1);
        }
        assertFalse(progress.isShowing());
    }

    /** A tool's panel as the hub's tool buttons show it (PluginCompat -> IEModulePlugin -> the page's module manager). */
    private static Fragment showPanel(ImageMultipleEditActivityRefactor page, String group) throws Exception {
        // An empty bundle, for tools that need no arguments.
        return showPanel(page, group, new Bundle());
    }

    private static Fragment showPanel(ImageMultipleEditActivityRefactor page, String group, Bundle bundle) throws Exception {
        // mModuleManager is private, so it is read by reflection; renaming the field breaks these
        // tests.
        java.lang.reflect.Field manager = ImageMultipleEditActivityRefactor.class.getDeclaredField("mModuleManager");
        manager.setAccessible(true);
        ((com.taobao.taopai.container.image.EditorImageModuleManager) manager.get(page)).showModule(group, bundle);
        // showModule puts the group's fragment into panelContent, where it is read back.
        return page.getSupportFragmentManager().findFragmentById(R.id.panelContent);
    }

    @Test
    public void editorsCropPanelOffersTheFlowsRatiosOnly() throws Exception {
        Fragment panel = showPanel(imageEditor(new Config.Builder().build(), image("plain.png", 300, 200)), "Crop");
        assertTrue(panel instanceof com.taobao.taopai.container.image.impl.module.crop.CropPannelFragment);
        // Without image_ratio_enable in the flow, the ratio choices are hidden.
        assertEquals(View.GONE, panel.getView().findViewById(R.id.crop_radio_group).getVisibility());
        // The first page is destroyed and the list cleared, so the @After call does not destroy it
        // a second time.
        closePages();
        pages.clear();
        // shot_ratio 101 (binary): the 9:16 and 1:1 frames
        View view = showPanel(imageEditor(new Config.Builder().build(), image("crop.png", 300, 200),
                "taopai://image?biz_scene=imageScene&image_ratio_enable=1&shot_ratio=101"), "Crop").getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.crop_radio_group).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.crop_ratio_9_16).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.crop_ratio_1_1).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.crop_ratio_16_9).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.crop_ratio_3_4).getVisibility());
    }

    @Test
    public void editorsEditPanelListsItsTools() throws Exception {
        ImageMultipleEditActivityRefactor page = imageEditor(new Config.Builder().setEnableGraffiti(true)
                .setEnableMosaic(true).build(), image("tools.png", 300, 200));
        // "Edit" names the group whose panel lists the graffiti and mosaic tools enabled in the
        // config.
        Fragment panel = showPanel(page, "Edit");
        assertTrue(panel instanceof com.taobao.taopai.container.image.impl.module.edit.EditPannelFragment);
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.photo_edit_graffiti).getVisibility());
        assertEquals(View.VISIBLE, panel.getView().findViewById(R.id.photo_edit_mosaic).getVisibility());
    }

    private static Bitmap[] crop(com.taobao.taopai.business.image.external.AspectRatio ratio, boolean rotate) {
        // The crop fragment reads the ratio from the singleton config, so it is set before
        // newInstance.
        Pissarro.instance().setConfig(new Config.Builder().setAspectRatio(ratio).build());
        com.taobao.android.pissarro.album.fragment.ImageCropFragment fragment =
                com.taobao.android.pissarro.album.fragment.ImageCropFragment.newInstance();
        Bitmap[] result = new Bitmap[1];
        fragment.setSourceBitmap(Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888));
        // The callback stores the cropped bitmap in a one-element array so the test can return it.
        fragment.setCallback(bitmap -> result[0] = bitmap);
        androidx.fragment.app.FragmentActivity host = show(fragment);
        if (rotate) {
            fragment.getView().findViewById(R.id.rorate).performClick();
        }
        fragment.getView().findViewById(R.id.confirm).performClick();
        // After confirm and a looper pass, the fragment is expected to have removed itself from
        // the host.
        ShadowLooper.idleMainLooper();
        assertNull(host.getSupportFragmentManager().findFragmentById(android.R.id.content));
        return result;
    }

    @Test
    public void pissarroCropHandsOnTheFramedPartAndCloses() {
        // A 1:1 frame on a 300x200 source keeps the full height: 200x200.
        Bitmap square = crop(new com.taobao.taopai.business.image.external.AspectRatio(1, 1), false)[0];
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        // With no ratio and one rotation, the whole 300x200 image comes back turned, as 200x300.
        Bitmap turned = crop(null, true)[0];
        assertEquals(200, turned.getWidth());
        assertEquals(300, turned.getHeight());
    }

    @Test
    public void pissarroColourBarHandsOnTheColourAndUndo() {
        final List<String> heard = new ArrayList<>();
        com.taobao.android.pissarro.album.fragment.BottomColorFragment bar = new com.taobao.android.pissarro.album.fragment.BottomColorFragment();
        bar.setColorCallback(new com.taobao.android.pissarro.album.fragment.BottomColorFragment.ColorCallback() {
            @Override
            public void onColorSelected(int color) {
                heard.add("colour " + Integer.toHexString(color));
            }

            @Override
            public void onGraffitiUndo() {
                heard.add("undo");
            }
        });
        show(bar);
        View root = bar.getView();
        // Undo starts faded at alpha 0.3.
        assertEquals(0.3f, root.findViewById(R.id.undo).getAlpha(), 0.001f);
        ((ViewGroup) root.findViewById(R.id.color_selector)).getChildAt(1).performClick();
        root.findViewById(R.id.undo).performClick();
        assertEquals(java.util.Arrays.asList("colour " + Integer.toHexString(ColorSelectorView.COLORS[1]), "undo"), heard);
    }

    @Test
    public void pissarroMosaicBarTurnsTheCheckedSizeIntoABrushWidth() {
        final List<Integer> sizes = new ArrayList<>();
        com.taobao.android.pissarro.album.fragment.BottomMosaicFragment bar = new com.taobao.android.pissarro.album.fragment.BottomMosaicFragment();
        bar.setMosaicCallback(new com.taobao.android.pissarro.album.fragment.BottomMosaicFragment.MosaicCallback() {
            @Override
            public void onPaintSizeChanged(int size) {
                sizes.add(size);
            }

            @Override
            public void onMosaicUndo() {
                // Undo adds 0 to the same list, so its order among the size changes is checked
                // too.
                sizes.add(0);
            }
        });
        final List<String> taps = new ArrayList<>();
        bar.setOnBottomClickListener(new com.taobao.android.pissarro.album.fragment.BottomColorFragment.OnBottomClickListener() {
            @Override
            public void onClickOk() {
                taps.add("ok");
            }

            @Override
            public void onClickCancel() {
                taps.add("cancel");
            }
        });
        show(bar);
        ViewGroup sizeView = bar.getView().findViewById(R.id.size_selector);
        // The second size gives width 68, and undo then adds 0.
        sizeView.getChildAt(1).performClick();
        bar.getView().findViewById(R.id.undo).performClick();
        bar.getView().findViewById(R.id.cancel).performClick();
        assertEquals(java.util.Arrays.asList(68, 0), sizes);
        // Only cancel was tapped, so ok never fires.
        assertEquals(java.util.Arrays.asList("cancel"), taps);
    }

    @Test
    public void stickerMergeWithTwoStickersOfOnePictureHandsBackTheMergedImage() throws Exception {
        // as a draft keeps them: the same sticker picked twice, at two places on a 300x200 image
        Phenix.instance().with(app);
        String sticker = image("sticker.png", 20, 20);
        com.taobao.tixel.nle.DefaultProject project = new com.taobao.tixel.nle.DefaultProject(null);
        List<com.taobao.tixel.dom.v1.PasterTrack> tracks = new ArrayList<>();
        // Two tracks with the same source at (100,100) and (200,100), each at scale 1.
        for (int x : new int[]{100, 200}) {
            com.taobao.tixel.dom.v1.PasterTrack track = project.getDocument().createNode(com.taobao.tixel.dom.v1.PasterTrack.class);
            track.setScale(1f);
            track.setPosition(new android.graphics.Point(x, 100));
            track.setSourceUri(sticker);
            tracks.add(track);
        }
        Bitmap[] merged = {null};
        // Merges index 0 onto a 300x200 canvas; the callback delivers the result on a later looper
        // pass.
        new com.taobao.taopai.container.image.impl.module.paster.PasterOverlayModule()
                .merge(0, app, 300, 200, tracks, bitmap -> merged[0] = bitmap);
        // Waits for at most 300 rounds for the merged bitmap.
        for (int i = 0; i < 300 && merged[0] == null; i++) {
            idle(1);
        }
        assertNotNull(merged[0]);
        assertEquals(300, merged[0].getWidth());
    }

    @Test
    public void imageFilterBarStartsWithNoFilterChosenAndCloses() throws Exception {
        // the editor page is the component locator the bar asks for its filter manager
        ImageMultipleEditActivityRefactor page = imageEditor(new Config.Builder().setEnableFilter(true).build(),
                image("bar.png", 300, 200));
        com.taobao.taopai.business.image.edit.fragment.BottomFilterFragment bar =
                new com.taobao.taopai.business.image.edit.fragment.BottomFilterFragment();
        int[] closed = {0};
        bar.setOnCloseClickListener(v -> closed[0]++);
        // The bar is added inside the editor page, which it uses as its locator for the filter
        // manager.
        page.getSupportFragmentManager().beginTransaction().add(R.id.panelContent, bar).commitNow();
        com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter filters = bar.filterBeautyAdapter;
        // With no filters downloaded, the adapter holds one item, the "none" choice.
        assertEquals(1, filters.getItemCount());
        com.taobao.taopai.business.beautyfilter.FilterBeautyAdapter.FilterViewHolder row = filters.createViewHolder(
                bar.getView().findViewById(R.id.pissaro_drabelor_filter_recycler), 0);
        filters.bindViewHolder(row, 0);
        assertEquals(app.getString(R.string.tp_camera_beauty_none),
                ((TextView) row.itemView.findViewById(R.id.tv_title)).getText().toString());
        bar.getView().findViewById(R.id.pissaro_drabelor_action_close).performClick();
        assertEquals(1, closed[0]);
    }

    @Test
    public void textLabelPanelTurnsTheTypedTextIntoAnEditedLabel() {
        // as the video edit page joins it: the session over its client, project and player, the module of the text label group
        com.taobao.drabelor.business.session.BasicSessionBootstrap bootstrap =
                new com.taobao.drabelor.business.session.BasicSessionBootstrap(app, new Intent(), null);
        com.taobao.drabelor.business.session.SessionClient client = bootstrap.createSessionClient();
        com.taobao.taopai.container.edit.CompositingPlayerWrap player =
                new com.taobao.taopai.container.edit.CompositingPlayerWrap(bootstrap.createPlayer(client, null));
        com.taobao.taopai.container.edit.comprovider.CompositorContext compositor =
                new com.taobao.taopai.container.edit.comprovider.CompositorContext();
        // The supply hands the wrapped player to the compositor; its track-change hooks do nothing
        // here.
        compositor.setSupply(new com.taobao.drabelor.container.edit.comprovider.AbstractVideoSupply() {
            @Override public Object getComposotor() { return player; }
            @Override public void dataOperationChange(com.taobao.taopai.business.project.Project project) { }
            @Override public void audioTrackChange() { }
            @Override public void primaryAudioTrackChange() { }
            @Override public void videoCut() { }
            @Override public void textTrackChange() { }
            @Override public void stickerTrackChange() { }
            @Override public void effectTrackChange() { }
            @Override public void filterTrackChange() { }
            @Override public void beautyTrackChange() { }
            @Override public void beautyShapeTrackChange() { }
            @Override public int maskCompare(int position) { return 0; }
            @Override public void play(boolean play) { }
        });
        com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelModuleGroup group =
                new com.taobao.taopai.container.edit.impl.modules.textlabel.TextLabelModuleGroup();
        // "TextLabel-panel" is the id that the group turns into its panel module.
        com.taobao.taopai.container.module.CustomModule module = group.onCreateModule("TextLabel-panel");
        // setEditSession returns the module, so the params can be set in the same chain.
        module.setEditSession(new com.taobao.taopai.container.edit.MediaEditorManager(client, client.getProject(), compositor)
                .createSession()).setDrabelorParameters(new DrabelorParams());
        Fragment panel = module.getFragment();
        show(panel);

        // A cancelled result on request 256 adds no label and no decoration.
        panel.onActivityResult(256, Activity.RESULT_CANCELED, new Intent());
        assertTrue(group.getFontViewModels().isEmpty());
        assertTrue(module.getEditorSession().getDecorationEditor().getDecorations("type_font").isEmpty());
        // An OK result with text and text-color makes one label model with a touch view, plus one
        // "type_font" decoration that carries the same font model.
        panel.onActivityResult(256, Activity.RESULT_OK, new Intent().putExtra("text", "Hello").putExtra("text-color", 0xFFFF0000));
        assertEquals(1, group.getFontViewModels().size());
        assertEquals("Hello", group.mCurrentModel.fontModel.getText());
        assertTrue(group.mCurrentModel.touchView != null);
        assertEquals(group.mCurrentModel.fontModel,
                module.getEditorSession().getDecorationEditor().getDecorations("type_font").get(0).data);
    }

    @Test
    public void musicPanelOffersAddingUntilThePickerHandsAMusicAndDeleteTakesItAway() {
        // as the video edit page joins it: the session over its client, project and player, the module of the music group
        com.taobao.drabelor.business.session.BasicSessionBootstrap bootstrap =
                new com.taobao.drabelor.business.session.BasicSessionBootstrap(app, new Intent(), null);
        com.taobao.drabelor.business.session.SessionClient client = bootstrap.createSessionClient();
        com.taobao.taopai.container.edit.CompositingPlayerWrap player =
                new com.taobao.taopai.container.edit.CompositingPlayerWrap(bootstrap.createPlayer(client, null));
        com.taobao.taopai.container.edit.comprovider.CompositorContext compositor =
                new com.taobao.taopai.container.edit.comprovider.CompositorContext();
        compositor.setSupply(new com.taobao.drabelor.container.edit.comprovider.AbstractVideoSupply() {
            @Override public Object getComposotor() { return player; }
            @Override public void dataOperationChange(com.taobao.taopai.business.project.Project project) { }
            @Override public void audioTrackChange() { }
            @Override public void primaryAudioTrackChange() { }
            @Override public void videoCut() { }
            @Override public void textTrackChange() { }
            @Override public void stickerTrackChange() { }
            @Override public void effectTrackChange() { }
            @Override public void filterTrackChange() { }
            @Override public void beautyTrackChange() { }
            @Override public void beautyShapeTrackChange() { }
            @Override public int maskCompare(int position) { return 0; }
            @Override public void play(boolean play) { }
        });
        com.taobao.taopai.container.module.CustomModule module =
                new com.taobao.taopai.container.edit.impl.modules.music.MusicModuleGroup().onCreateModule("Music-panel");
        module.setEditSession(new com.taobao.taopai.container.edit.MediaEditorManager(client, client.getProject(), compositor)
                .createSession()).setDrabelorParameters(new DrabelorParams());
        Fragment panel = module.getFragment();
        show(panel);
        View view = panel.getView();
        // With no music picked, only the add view shows.
        assertEquals(View.VISIBLE, view.findViewById(R.id.root_no_music).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.root_with_music).getVisibility());

        com.taobao.taopai.business.music2.request.list.MusicInfo music = new com.taobao.taopai.business.music2.request.list.MusicInfo();
        // The file need not exist; the panel is only handed its path and id.
        music.filePath = new File(tmp.getRoot(), "song.mp3").getPath();
        music.musicId = "7";
        // Request 5 with a MusicInfo extra is the picker's answer, and it switches the panel to
        // the with-music view.
        panel.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("music_info", music));
        assertEquals(View.GONE, view.findViewById(R.id.root_no_music).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.root_with_music).getVisibility());
        // The start label begins at "00:00".
        assertEquals("00:00", ((TextView) view.findViewById(R.id.music_start_tv)).getText().toString());

        view.findViewById(R.id.music_delete_tv).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.root_no_music).getVisibility());
        // Delete clears the audio editor's external source and shows the add view again.
        assertTrue(module.getEditorSession().getAudioEditor().isExternalSourceEmpty());
    }

    @Test
    public void multipleBarSwitchesTheStickerAndEditPanelsAndMarksTheirTabs() {
        // Multiple mode with sticker, edit and clip on, but filter off, decides which tabs show.
        Pissarro.instance().setConfig(new Config.Builder().setMultiple(true).setEnableSticker(true).setEnableEdit(true)
                .setEnableClip(true).build());
        com.taobao.taopai.business.image.edit.fragment.BottomMultipleBarFragment bar =
                new com.taobao.taopai.business.image.edit.fragment.BottomMultipleBarFragment();
        Bundle args = new Bundle();
        args.putSerializable("pissaro_drabelor_param", new DrabelorParams());
        bar.setArguments(args);
        int[] closed = {0};
        bar.setOnCloseClickListener(v -> closed[0]++);
        // show returns the host, so the bar's view is read back from android.R.id.content.
        View view = show(bar).getSupportFragmentManager().findFragmentById(android.R.id.content).getView();
        // no filter in the flow: its tab stays hidden; crop on in a multiple flow: the edit tab shows
        assertEquals(View.GONE, view.findViewById(R.id.pissaro_drabelor_action_bar_filter).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.pissaro_drabelor_action_edit).getVisibility());

        view.findViewById(R.id.pissaro_drabelor_action_sticker).performClick();
        ShadowLooper.idleMainLooper();
        // The sticker tab shows the paster panel and marks its label selected.
        assertTrue(bar.getPasterFragment().isVisible());
        assertTrue(view.findViewById(R.id.tv_sticker).isSelected());

        // The edit tab hides the paster panel, shows the edit panel and moves the selection mark
        // to the edit label.
        view.findViewById(R.id.pissaro_drabelor_action_edit).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(bar.getEditPanelFragment().isVisible());
        assertFalse(bar.getPasterFragment().isVisible());
        assertFalse(view.findViewById(R.id.tv_sticker).isSelected());
        assertTrue(view.findViewById(R.id.tv_edit).isSelected());
        // The edit panel's close reaches the listener that was set on the bar.
        bar.getEditPanelFragment().getView().findViewById(R.id.pissaro_drabelor_action_close).performClick();
        assertEquals(1, closed[0]);
    }

    /** The video edit page as its tabs see it: the editor host that locates its editor model. */
    public static class EditTabHost extends androidx.fragment.app.FragmentActivity
            implements ObjectLocator<Void>, com.taobao.taopai.business.edit.EditorHost {
        /**
         * Set by the test before setup; locate hands it out.
         */
        com.taobao.taopai.business.edit.EditorModel model;

        @Override
        public void onCutFinish() {
        }

        @Override
        public <T> T locate(Void key, Class<T> type) {
            // Only EditorModel is located; any other type gives null.
            return type == com.taobao.taopai.business.edit.EditorModel.class ? type.cast(model) : null;
        }
    }

    @Test
    public void editMusicTabOffersAddingUntilThePickerHandsAMusicAndDeleteTakesItAway() {
        com.taobao.drabelor.business.session.BasicSessionBootstrap bootstrap =
                new com.taobao.drabelor.business.session.BasicSessionBootstrap(app, new Intent(), null);
        com.taobao.drabelor.business.session.SessionClient client = bootstrap.createSessionClient();
        // The controller is only built here; get() returns the activity instance before any
        // lifecycle step runs.
        ActivityController<EditTabHost> controller = Robolectric.buildActivity(EditTabHost.class);
        EditTabHost host = controller.get();
        host.model = new com.taobao.taopai.business.edit.EditorModel(bootstrap, client);
        // The model is initialized and given a player before the host goes through setup.
        host.model.initialize();
        host.model.setPlayer(bootstrap.createPlayer(client, null));
        controller.setup();
        Fragment tab = com.taobao.taopai.business.edit.EditMusicFragment.newInstance(new DrabelorParams());
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        View view = tab.getView();
        assertEquals(View.VISIBLE, view.findViewById(R.id.viewNoMusicRoot).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.viewWithMusicRoot).getVisibility());

        com.taobao.taopai.business.music2.request.list.MusicInfo music = new com.taobao.taopai.business.music2.request.list.MusicInfo();
        music.filePath = new File(tmp.getRoot(), "song.mp3").getPath();
        music.musicId = "7";
        // Request 5 with a MusicInfo extra switches the tab to its with-music view.
        tab.onActivityResult(5, Activity.RESULT_OK, new Intent().putExtra("music_info", music));
        assertEquals(View.GONE, view.findViewById(R.id.viewNoMusicRoot).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.viewWithMusicRoot).getVisibility());

        view.findViewById(R.id.tvDeleteMusic).performClick();
        assertEquals(View.VISIBLE, view.findViewById(R.id.viewNoMusicRoot).getVisibility());
        // Deleting empties the editor model's music track.
        assertTrue(host.model.isMusicTrackEmpty());
    }
}
