/*
 * Renders a required-certification row: the item's name, a status button whose label and
 * background follow getIsTiJiao(), and a left icon chosen by ID and state. The icon table is the
 * same ID-to-mipmap mapping as in CertificationAdapter. States 0 and 1 pick the coloured icon and
 * every other state picks the grey one. Only display is handled here; the button gets no click
 * listener.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;
import android.widget.Button;

import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.model.CertificationModel;

import java.util.List;

public class NecessaryAdapter extends CommonAdapter<CertificationModel> {
    public NecessaryAdapter(Context context, List<CertificationModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CertificationModel certificationModel) {
        holder.setText(R.id.name, certificationModel.getName());
        // The default branch assigns both values, so str and res are always set before use, and
        // res is never 0 when it reaches getDrawable.
        String str="";
        int res=0;
        // -1 means not yet submitted, 0 submitted, 1 succeeded, and any other value is shown as
        // failed; -1 and failed use the btn_cut_30dp background, 0 and 1 use btn_cut.
        switch (certificationModel.getIsTiJiao()){
            case -1:
                str="去认证 >";
                res=R.drawable.btn_cut_30dp;

                break;
            case 0:
                str="已提交";
                res=R.drawable.btn_cut;
                break;
            case 1:
                str="认证成功";
                res=R.drawable.btn_cut;
                break;
            default:
                str="认证失败";
                res=R.drawable.btn_cut_30dp;

        }
        holder.setText(R.id.certification, str);
        // The view that received the status text is fetched as a Button so its background can be
        // swapped. For example, state 0 gives 已提交 on btn_cut.
        Button btn=holder.getView(R.id.certification);
        btn.setBackground(context.getResources().getDrawable(res));

        // id stays 0 for any ID outside 1 to 10 and is passed to setImageResource as is.
        int id = 0;
        // IDs do not follow the icons' numbers: ID 3 uses icon_ren4 and ID 6 uses icon_ren2.
        switch (certificationModel.getID()) {
            case 1: {
                // Colour versus grey follows the same split as the button background. States 0 and
                // 1 get the coloured icon on btn_cut. State -1 and failed states such as 2 get the
                // grey icon, matching their btn_cut_30dp background.
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id =  R.mipmap.icon_ren9;
                }else {
                    id = R.mipmap.icon_rengray9;
                }
                break;

            }
            case 2: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id = R.mipmap.icon_ren1;
                }else {
                    id =  R.mipmap.icon_rengray1;
                }
                break;

            }
            case 3: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id = R.mipmap.icon_ren4;
                }else {
                    id =  R.mipmap.icon_rengray4;
                }
                break;

            }
            case 4: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id = R.mipmap.icon_ren7;
                }else {
                    id =  R.mipmap.icon_rengray7;
                }
                break;

            }
            case 5: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id =R.mipmap.icon_ren6;
                }else {
                    id =  R.mipmap.icon_rengray6;
                }
                break;

            }
            case 6: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id =  R.mipmap.icon_ren2;
                }else {
                    id =  R.mipmap.icon_rengray2;
                }
                break;

            }
            case 7: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id =  R.mipmap.icon_ren3;
                }else {
                    id =  R.mipmap.icon_rengray3;
                }
                break;
            }
            case 8: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id =  R.mipmap.icon_ren10;
                }else {
                    id =  R.mipmap.icon_rengray10;
                }
                break;
            }
            case 9: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id =  R.mipmap.icon_ren5;
                }else {
                    id =  R.mipmap.icon_rengray5;
                }
                break;
            }
            case 10: {
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    id =  R.mipmap.icon_ren8;
                }else {
                    id =  R.mipmap.icon_renray8;
                }
                break;
            }
        }
        // Runs after the label and background are set, so all three parts of the row are refreshed
        // on each bind.
        holder.setImageResource(R.id.leftIcon, id);
    }
}
