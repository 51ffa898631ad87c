package app.reward.defaults;

import com.talrevo.luck.listener.YResultCallBack;

/**
 * 默认空实现
 */
public final class RewardCallbackDefaults {

    public static  void  onRewardSuccess(YResultCallBack json){

    }

   }
