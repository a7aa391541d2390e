/*
 * Reads the current HttpDnsService options on every call to pick the sorter, so option changes
 * take effect on the next sort. When no sorter applies, sort returns null, and DomainInfo.parse
 * then keeps the server order.
 */
package com.netease.httpdns.score;

import com.netease.httpdns.HttpDnsService;
import com.netease.httpdns.configuration.DnsOptions;
import com.netease.httpdns.listener.ISort;

import java.util.List;

/**
 * 1. 自定义 sort 配置的优先级最高
 * 2. 其次在开启评分时使用评分 sort
 */
public class SortManager {

    private static ISort getSort(){
        ISort ret = null;
        DnsOptions options = HttpDnsService.getInstance().getOptions();
        if (options.getCustomSort() != null){
            ret = options.getCustomSort();
        } else if (options.isOpenScore()){
            ret = ScoreSort.getInstance();
        }

        return ret;
    }

    public static List<String> sort(List<String> iplist){
        ISort sort = getSort();
        return sort==null?null:sort.sort(iplist);
    }
}
