/*
 * Connects the transport screen's ten view fields to their layout views, and releases them again.
 * bind resolves each id in source with findRequiredView, which fails on a missing view, and then
 * casts the view to the field's type; unbind sets the same fields back to null. The activity binds
 * in onCreate and unbinds in onDestroy.
 */
package com.lannoren.app.provider;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ProviderMgrContractUpdateTransport$$ViewBinder<T extends com.lannoren.app.provider.ProviderMgrContractUpdateTransport> implements ViewBinder<T> {
    public ProviderMgrContractUpdateTransport$$ViewBinder() {
    }

    public void bind(Finder finder, T target, Object source) {
        target.lyType = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_view_pic_type, "field \'lyType\'"), R.id.ly_view_pic_type, "field \'lyType\'");
        target.lyCompany = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_view_pic_company, "field \'lyCompany\'"), R.id.ly_view_pic_company, "field \'lyCompany\'");
        target.lyNum = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_view_pic_num, "field \'lyNum\'"), R.id.ly_view_pic_num, "field \'lyNum\'");
        // viewDevider is declared as a plain View, so it skips castView and is stored exactly as
        // found.
        target.viewDevider = (View)finder.findRequiredView(source, R.id.devider_need_hide, "field \'viewDevider\'");
        target.tvType = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_view_pic_type, "field \'tvType\'"), R.id.tv_view_pic_type, "field \'tvType\'");
        // tvCompany and tvNum hold either the logistics company and tracking number or, for the
        // other transport type, the contact and phone, depending on how the activity relabels
        // them.
        target.tvCompany = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.tv_view_pic_company, "field \'tvCompany\'"), R.id.tv_view_pic_company, "field \'tvCompany\'");
        target.tvNum = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.tv_view_pic_num, "field \'tvNum\'"), R.id.tv_view_pic_num, "field \'tvNum\'");
        target.btnPub = (Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_pub, "field \'btnPub\'"), R.id.btn_pub, "field \'btnPub\'");
        target.tvCompanyTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_view_pic_company_title, "field \'tvCompanyTitle\'"), R.id.tv_view_pic_company_title, "field \'tvCompanyTitle\'");
        target.tvNumTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_view_pic_num_title, "field \'tvNumTitle\'"), R.id.tv_view_pic_num_title, "field \'tvNumTitle\'");
    }

    /**
     * Every field set in bind is cleared here, so the activity holds no views after onDestroy.
     */
    public void unbind(T target) {
        target.lyType = null;
        target.lyCompany = null;
        target.lyNum = null;
        target.viewDevider = null;
        target.tvType = null;
        target.tvCompany = null;
        target.tvNum = null;
        target.btnPub = null;
        target.tvCompanyTitle = null;
        target.tvNumTitle = null;
    }
}
