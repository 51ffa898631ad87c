package app.core.sdk.cache.core.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.core.sdk.cache.core.data.ItemRepository;
import app.core.sdk.cache.core.model.ItemData;

/**
 * @Description: 工具类，用于操作 Banner 相关数据
 */
public class BannerUtil {

    /**
     * 根据 banner ID 获取第一个有效 banner 项的值
     *
     * 该方法通过调用 {@link ItemRepository#query} 方法，
     * 根据提供的 banner ID 查询所有 banner 项。
     * <p>方法执行过程如下：</p>
     * <ol>
     *     <li>首先检查 bannerId 是否为空或 null。</li>
     *     <li>调用 {@link ItemRepository#query} 方法查询对应的 banner 项列表。</li>
     *     <li>遍历查询结果，找到第一个有效的 banner 项并返回其值。</li>
     * </ol>
     *
     * @param banner_id banner ID
     * @return 有效的 banner 值，如果不存在则返回 null
     */
    public static String getFirstValidValue(@Nullable String banner_id) {
        // 检查 bannerId 是否为空
        if (!TextUtils.isEmpty(banner_id)) {
            // 根据 bannerId 查询所有对应的 banner 项
            List<ItemData.Item> items = ItemRepository.getInstance().query(banner_id);
            // A null or empty query result falls through to return null, the same as an empty id.
            if (items != null && !items.isEmpty()) {
                for (ItemData.Item item : items) {
                    // Null entries are skipped; list order decides which valid item wins.
                    if (item != null && item.isValid()) {
                        return item.getValue();
                    }
                }
            }
        }
        // 如果不存在则返回 null
        return null;
    }

    /**
     * 返回所有处于激活状态的 banner 项
     */
    public static @NonNull
    List<ItemData.Item> getValidItems(@Nullable String bannerId) {
        List<ItemData.Item> validItems = new ArrayList<>();
        // Unlike the two single-value lookups, this queries even with a null or empty bannerId and
        // leaves the outcome to ItemRepository.
        List<ItemData.Item> items = ItemRepository.getInstance().query(bannerId);
        // A null or empty result from the repository gives an empty list, never null, matching the
        // @NonNull contract.
        if (items != null && !items.isEmpty()) {
            for (ItemData.Item item : items) {
                // Filters on isActive, not isValid or isEnabled, so results can differ from the
                // single-value lookups for the same id.
                if (item != null && item.isActive()) {
                    validItems.add(item);
                }
            }
        }
        // A fresh list is built on every call, so callers can change it without touching
        // repository data.
        return validItems;
    }

    /**
     * 根据 banner ID 获取第一个已启用 banner 项的值
     *
     * 该方法通过调用 {@link ItemRepository#query} 方法，
     * 根据提供的 banner ID 查询所有 banner 项。
     * <p>方法执行过程如下：</p>
     * <ol>
     *     <li>首先检查 bannerId 是否为空或 null。</li>
     *     <li>调用 {@link ItemRepository#query} 方法查询对应的 banner 项列表。</li>
     *     <li>遍历查询结果，找到第一个已启用的 banner 项并返回其值。</li>
     * </ol>
     *
     * @param banner_id banner ID
     * @return 已启用的 banner 值，如果不存在则返回 null
     */
    public static String getFirstEnabledValue(@Nullable String banner_id) {
        // 检查 bannerId 是否为空
        if (!TextUtils.isEmpty(banner_id)) {
            // 根据 bannerId 查询所有对应的 banner 项
            List<ItemData.Item> items = ItemRepository.getInstance().query(banner_id);
            if (items != null && !items.isEmpty()) {
                for (ItemData.Item item : items) {
                    // Same walk as getFirstValidValue, but the test is isEnabled, so the two may
                    // pick different items.
                    if (item != null && item.isEnabled()) {
                        return item.getValue();
                    }
                }
            }
        }
        // 如果不存在则返回 null
        return null;
    }
}
