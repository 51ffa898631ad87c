package app.ecpm.price;

import android.text.TextUtils;
import android.util.Log;

import com.talrevo.base.YSky;
import com.blankj.utilcode.util.LogUtils;
import com.talrevo.base.yuts.YMmkvUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class PriceReporter {
    public void reportPrice(int kj, String str){

       Log.i("上报","type =" + kj + "--price ="+str);
       if (YSky.getYKeyBehaviors() == null) {
           return;
       }
       if (YMmkvUtils.getBoolean("isLoadEcpm",false)){
           return;
       }

       if (YMmkvUtils.getLong("firstLoadRequest")>0){
           if (System.currentTimeMillis()-YMmkvUtils.getLong("firstLoadRequest") > Long.parseLong(YSky.getYKeyBehaviors().getBid())*60*1000){
               return;
           }
       }


        if (YSky.getYKeyBehaviors().getSumPrice() != null && !YSky.getYKeyBehaviors().getSumPrice().isEmpty() && Long.parseLong(YSky.getYKeyBehaviors().getSumPrice())>0){
            String sumPrice = YMmkvUtils.getString("sumPrice");
            Log.i("上报","sumPrice =" + sumPrice);

            String addPrice = str;
            if (!TextUtils.isEmpty(sumPrice)){
                addPrice = new BigDecimal(sumPrice).add(new BigDecimal(str)).setScale(1, RoundingMode.HALF_UP).toString();
            }

            Log.i("上报","addPrice =" + addPrice);
            YMmkvUtils.set("sumPrice",addPrice);

            if (!PriceUtils.isGreater(PriceUtils.multiplyToScale(YSky.getYKeyBehaviors().getSumPrice(), "1", 1),addPrice)){
                LogUtils.eTag("上报","sumPrice: ${getKeyConfig()!!.sumPrice}");
                YMmkvUtils.set("isLoadEcpm",true);
                YSky.reqYReport("1000");
            }
            return;
        }

       int limitPrice =-1;
       if (kj == Integer.parseInt(YSky.decode(""))){
           if (!TextUtils.isEmpty(YSky.getYKeyBehaviors().getKppricenew()) && YSky.getYKeyBehaviors().getKppricenew().split("-").length == 2){
               limitPrice = Integer.parseInt(YSky.getYKeyBehaviors().getKppricenew().split("-")[0]);
           }

       } else if (kj == Integer.parseInt(YSky.decode(""))){
           if (!TextUtils.isEmpty(YSky.getYKeyBehaviors().getQppricenew()) && YSky.getYKeyBehaviors().getQppricenew().split("-").length == 2){
               limitPrice = Integer.parseInt(YSky.getYKeyBehaviors().getQppricenew().split("-")[0]);
           }
       } else if (kj == Integer.parseInt(YSky.decode(""))){
           if (!TextUtils.isEmpty(YSky.getYKeyBehaviors().getCppricenew()) && YSky.getYKeyBehaviors().getCppricenew().split("-").length == 2){
               limitPrice = Integer.parseInt(YSky.getYKeyBehaviors().getCppricenew().split("-")[0]);
           }
       }
       if (YSky.getYKeyBehaviors().getType().equals("0")){

           if (limitPrice != -1 && !PriceUtils.isGreater(PriceUtils.multiplyToScale(String.valueOf(limitPrice), "1", 1),str)){
               if (kj == Integer.parseInt(YSky.decode(""))){
                   YMmkvUtils.set("kppricenew",YMmkvUtils.getInt("kppricenew",0) + 1);
               } else if (kj == Integer.parseInt(YSky.decode(""))){
                   YMmkvUtils.set("qppricenew",YMmkvUtils.getInt("qppricenew",0) + 1);
               } else if (kj == Integer.parseInt(YSky.decode(""))){
                   YMmkvUtils.set("cppricenew",YMmkvUtils.getInt("cppricenew",0) + 1);
               }
           }
           int sum = YMmkvUtils.getInt("kppricenew",0) + YMmkvUtils.getInt("cppricenew",0) + YMmkvUtils.getInt("qppricenew",0);
           if (sum >= Integer.parseInt(YSky.getYKeyBehaviors().getFrequency())){
               YMmkvUtils.set("isLoadEcpm",true);
               YSky.reqYReport("1000");
           }
      }else if (YSky.getYKeyBehaviors().getType().equals("1")){
           if (limitPrice != -1 && !PriceUtils.isGreater(PriceUtils.multiplyToScale(String.valueOf(limitPrice), "1", 1),str)){
               if (kj == Integer.parseInt(YSky.decode(""))){
                   YMmkvUtils.set("kppricenew1",YMmkvUtils.getInt("kppricenew1",0) + 1);
               } else if (kj == Integer.parseInt(YSky.decode(""))){
                   YMmkvUtils.set("qppricenew1",YMmkvUtils.getInt("qppricenew1",0) + 1);
               } else if (kj == Integer.parseInt(YSky.decode(""))){
                   YMmkvUtils.set("cppricenew1",YMmkvUtils.getInt("cppricenew1",0) + 1);
               }
           }

           if (YMmkvUtils.getInt("firstLoadRequestSum",0) >= Integer.parseInt(YSky.getYKeyBehaviors().getFrequency())){
               // 未配置的价格档位视为已达标
               boolean kppricenew = TextUtils.isEmpty(YSky.getYKeyBehaviors().getKppricenew()) || YSky.getYKeyBehaviors().getKppricenew().split("-").length != 2 || YMmkvUtils.getInt("kppricenew1",0) >= Integer.parseInt(YSky.getYKeyBehaviors().getKppricenew().split("-")[1]);
               boolean cppricenew = TextUtils.isEmpty(YSky.getYKeyBehaviors().getCppricenew()) || YSky.getYKeyBehaviors().getCppricenew().split("-").length != 2 || YMmkvUtils.getInt("cppricenew1",0) >= Integer.parseInt(YSky.getYKeyBehaviors().getCppricenew().split("-")[1]);
               boolean qppricenew = TextUtils.isEmpty(YSky.getYKeyBehaviors().getQppricenew()) || YSky.getYKeyBehaviors().getQppricenew().split("-").length != 2 || YMmkvUtils.getInt("qppricenew1",0) >= Integer.parseInt(YSky.getYKeyBehaviors().getQppricenew().split("-")[1]);
               if (kppricenew && cppricenew && qppricenew){
                   YMmkvUtils.set("isLoadEcpm",true);
                   YSky.reqYReport("1000");
               }
           }
       }

   }

    /** 单例 Holder */
    public static class Holder {
        public static final PriceReporter instance = new PriceReporter();
    }

 }
