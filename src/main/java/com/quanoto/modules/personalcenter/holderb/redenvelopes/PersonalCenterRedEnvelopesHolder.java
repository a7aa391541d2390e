/*
 * Binds a PersonalCenterRedEnvelopesModel to its widget in a list and reports refresh requests and
 * exposure back to the list framework. The constructor installs one refresh callback per holder.
 * That callback reads mAdapter and mPosition, which bindVM overwrites on every bind, so a refresh
 * always reports the row most recently bound. bindExposureTrack adds a single exposure item tagged
 * with the model's scm info.
 */
package com.quanoto.modules.personalcenter.holderb.redenvelopes;

import android.view.View;

import com.quanoto.modules.brick.adapter.comm.AdapterContext;
import com.quanoto.modules.brick.adapter.comm.BaseViewHolder;
import com.quanoto.modules.brick.adapter.comm.ItemBinding;
import com.quanoto.modules.personalcenter.model.redenvelopes.PersonalCenterRedEnvelopesModel;
import com.quanoto.modules.statistics.track.ExposureItem;
import com.quanoto.modules.statistics.track.ExposureTrack;

import kotlin.collections.CollectionsKt;

@ItemBinding(model = PersonalCenterRedEnvelopesModel.class, view = PersonalCenterRedEnvelopesWidget.class)
public final class PersonalCenterRedEnvelopesHolder extends BaseViewHolder<PersonalCenterRedEnvelopesModel> {
    /**
     * Set by bindVM. It is null until the first bind, so a refresh fired before binding passes a
     * null context to sendAction.
     */
    private AdapterContext mAdapter;
    private int mPosition;

    public PersonalCenterRedEnvelopesHolder(View view) {
        super(view);
        // If the item view is not the widget type, no callback is installed and a refresh can
        // never be sent from this holder.
        PersonalCenterRedEnvelopesWidget personalCenterRedEnvelopesWidget = view instanceof PersonalCenterRedEnvelopesWidget ? (PersonalCenterRedEnvelopesWidget) view : null;
        if (personalCenterRedEnvelopesWidget != null) {
            personalCenterRedEnvelopesWidget.setRefreshCallback(new PersonalCenterRedEnvelopesWidget.RefreshCallback() {

                @Override
                public final void onRefresh() {
                    // Reports action code 100 for the row this holder currently shows. What the
                    // code means is up to whatever handles sendAction.
                    PersonalCenterRedEnvelopesHolder.this.sendAction(PersonalCenterRedEnvelopesHolder.this.mAdapter, PersonalCenterRedEnvelopesHolder.this.mPosition, 100);
                }
            });
        }
    }

    @Override
    public final void bindVM(PersonalCenterRedEnvelopesModel personalCenterRedEnvelopesModel, int i, AdapterContext adapterContext) {
        PersonalCenterRedEnvelopesWidget personalCenterRedEnvelopesWidget;
        View view = this.itemView;
        if (view instanceof PersonalCenterRedEnvelopesWidget) {
            personalCenterRedEnvelopesWidget = (PersonalCenterRedEnvelopesWidget) view;
        } else {
            personalCenterRedEnvelopesWidget = null;
        }
        if (personalCenterRedEnvelopesWidget != null) {
            personalCenterRedEnvelopesWidget.setData(personalCenterRedEnvelopesModel);
        }
        // Stored so the callback created in the constructor targets the current row. A recycled
        // holder gets new values here on each bind.
        this.mAdapter = adapterContext;
        this.mPosition = i;
    }

    @Override
    protected final ExposureTrack bindExposureTrack(PersonalCenterRedEnvelopesModel personalCenterRedEnvelopesModel, int i, ExposureTrack exposureTrack) {
        ExposureTrack exposureTrack2;
        String str;
        // Reuses the passed-in track when there is one, so its other settings are kept and only
        // its ex-content is replaced below.
        if (exposureTrack == null) {
            exposureTrack2 = new ExposureTrack();
        } else {
            exposureTrack2 = exposureTrack;
        }
        ExposureItem exposureItem = new ExposureItem();
        exposureItem.Zone = "newredpack";
        exposureItem.actionType = "exposure";
        // A null model still produces an exposure item, with a null scm.
        if (personalCenterRedEnvelopesModel != null) {
            str = personalCenterRedEnvelopesModel.getScmInfo();
        } else {
            str = null;
        }
        exposureItem.scm = str;
        // Replaces any earlier ex-content with a one-item list.
        exposureTrack2.setExContent(CollectionsKt.listOf(exposureItem));
        return exposureTrack2;
    }
}
