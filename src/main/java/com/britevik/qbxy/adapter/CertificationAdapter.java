/*
 * Fills a certification row with its name and an icon chosen by the item's ID and submission
 * state. IDs 1 to 10 each map to a pair of mipmap icons: the coloured one when getIsTiJiao() is 0
 * or 1, and the grey one otherwise. NecessaryAdapter repeats the same ID-to-icon table, so both
 * need the same edit to stay alike.
 */
package com.britevik.qbxy.adapter;

import android.content.Context;

import com.britevik.qbxy.R;
import com.britevik.qbxy.adapter.common.CommonAdapter;
import com.britevik.qbxy.adapter.common.ViewHolder;
import com.britevik.qbxy.model.CertificationModel;

import java.util.List;

public class CertificationAdapter extends CommonAdapter<CertificationModel> {
    public CertificationAdapter(Context context, List<CertificationModel> datas, int layoutId) {
        super(context, datas, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, CertificationModel certificationModel) {
        holder.setText(R.id.cert_nameTV, certificationModel.getName());
        // res stays 0 when the ID is outside 1 to 10, and that 0 is passed to setImageResource
        // unchanged.
        int res = 0;
        // IDs do not follow the icons' numbers in order. For example, ID 1 uses icon_ren9 and ID 2
        // uses icon_ren1, so look up each case rather than assuming a formula.
        switch (certificationModel.getID()) {
            case 1:{
                // States 0 and 1 both get the coloured icon, while -1 or any other value falls to
                // the grey one. For example, ID 1 with state -1 gets icon_rengray9.
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res =  R.mipmap.icon_ren9;
                }else {
                    res = R.mipmap.icon_rengray9;
                }
                break;

            }
            case 2:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res = R.mipmap.icon_ren1;
                }else {
                    res =  R.mipmap.icon_rengray1;
                }
                break;

            }
            case 3:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res = R.mipmap.icon_ren4;
                }else {
                    res =  R.mipmap.icon_rengray4;

                }
                break;

            }
            case 4:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res = R.mipmap.icon_ren7;
                }else {
                    res =  R.mipmap.icon_rengray7;

                }
                break;

            }
            case 5:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res =R.mipmap.icon_ren6;
                }else {
                    res =  R.mipmap.icon_rengray6;

                }
                break;

            }
            case 6:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res =  R.mipmap.icon_ren2;
                }else {
                    res =  R.mipmap.icon_rengray2;

                }
                break;

            }
            case 7:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res =  R.mipmap.icon_ren3;
                }else {
                    res =  R.mipmap.icon_rengray3;

                }
                break;
            }
            case 8:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res =  R.mipmap.icon_ren10;
                }else {
                    res =  R.mipmap.icon_rengray10;

                }
                break;
            }
            case 9:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res =  R.mipmap.icon_ren5;
                }else {
                    res =  R.mipmap.icon_rengray5;

                }
                break;
            }
            case 10:{
                if(certificationModel.getIsTiJiao() == 0||certificationModel.getIsTiJiao() == 1){
                    res =  R.mipmap.icon_ren8;
                }else {
                    res =  R.mipmap.icon_renray8;

                }
                break;
            }
        }
        // Set after the switch, so every ID path, including an unmatched one, reaches the image
        // view.
        holder.setImageResource(R.id.cert_IV, res);


    }
}
