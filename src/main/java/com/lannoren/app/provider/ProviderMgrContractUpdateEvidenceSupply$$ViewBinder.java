/*
 * Connects the evidence-supply screen's ten view fields to their layout views, and releases them
 * again. bind looks each id up in source with findRequiredView, which fails when the view is
 * missing, and then casts the view to the field's type. unbind sets the same fields back to null.
 * The activity calls bind through ButterKnife in onCreate and unbind in onDestroy.
 */
package com.lannoren.app.provider;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.lannoren.app.R;

public class ProviderMgrContractUpdateEvidenceSupply$$ViewBinder<T extends com.lannoren.app.provider.ProviderMgrContractUpdateEvidenceSupply> implements ViewBinder<T> {
    public ProviderMgrContractUpdateEvidenceSupply$$ViewBinder() {
    }

    /**
     * The description string names the target field in the error raised when a required id is
     * absent. castView then checks the found view against the declared field type, so if a field's
     * type changes in the activity, the layout view must change to match.
     */
    public void bind(Finder finder, T target, Object source) {
        target.lyPurchaseEvidence = (LinearLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_update_purchase_evidence, "field \'lyPurchaseEvidence\'"), R.id.ly_update_purchase_evidence, "field \'lyPurchaseEvidence\'");
        target.lyTransportUrl = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_update_transport_url, "field \'lyTransportUrl\'"), R.id.ly_update_transport_url, "field \'lyTransportUrl\'");
        target.lyEvidenceUrl = (RelativeLayout)finder.castView((View)finder.findRequiredView(source, R.id.ly_update_evidence_url, "field \'lyEvidenceUrl\'"), R.id.ly_update_evidence_url, "field \'lyEvidenceUrl\'");
        target.btnPub = (Button)finder.castView((View)finder.findRequiredView(source, R.id.btn_pub, "field \'btnPub\'"), R.id.btn_pub, "field \'btnPub\'");
        target.ivEvidenceUrl = (ImageView)finder.castView((View)finder.findRequiredView(source, R.id.iv_update_evidence_url, "field \'ivEvidenceUrl\'"), R.id.iv_update_evidence_url, "field \'ivEvidenceUrl\'");
        target.tvEvidenceTitle = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_update_evidence_url_title, "field \'tvEvidenceTitle\'"), R.id.tv_update_evidence_url_title, "field \'tvEvidenceTitle\'");
        target.tvTransport = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_update_transport_url, "field \'tvTransport\'"), R.id.tv_update_transport_url, "field \'tvTransport\'");
        // The name, contact and number EditTexts are bound to ids named for evidence type, company
        // and number, so the layout id and the field name differ here; keep the pairs in step when
        // renaming either one.
        target.tvName = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.tv_view_evidence_type, "field \'tvName\'"), R.id.tv_view_evidence_type, "field \'tvName\'");
        target.tvContact = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.tv_view_evidence_company, "field \'tvContact\'"), R.id.tv_view_evidence_company, "field \'tvContact\'");
        target.tvNum = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.tv_view_evidence_num, "field \'tvNum\'"), R.id.tv_view_evidence_num, "field \'tvNum\'");
    }

    /**
     * Every field set in bind must be cleared here too; a field added to bind but not to this list
     * keeps its view reachable after onDestroy.
     */
    public void unbind(T target) {
        target.lyPurchaseEvidence = null;
        target.lyTransportUrl = null;
        target.lyEvidenceUrl = null;
        target.btnPub = null;
        target.ivEvidenceUrl = null;
        target.tvEvidenceTitle = null;
        target.tvTransport = null;
        target.tvName = null;
        target.tvContact = null;
        target.tvNum = null;
    }
}
