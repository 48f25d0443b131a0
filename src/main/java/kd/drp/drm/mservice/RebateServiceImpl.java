/*
 * Keeps rebate balances in memory per org and customer account, loaded from JSON, and changes them
 * as order and return-order JSON goes through submit, audit and their reversals. Each submitted
 * order keeps its amounts in a hold map, so that order's own balance query adds them back.
 */
package kd.drp.drm.mservice;

import com.alibaba.fastjson.*;
import java.math.BigDecimal;
import java.util.*;
import kd.drp.drm.mservice.api.RebateService;

public class RebateServiceImpl implements RebateService {
    private final Map<String, Map<String, BigDecimal>> balances;
    private final JSONObject rules;
    /**
     * Amounts per bill id, kept only while the bill is submitted or un-audited.
     */
    private final Map<Long, Map<String, BigDecimal>> held = new HashMap<>();

    public RebateServiceImpl(String balancesJson, String rulesJson) {
        balances = JSON.parseObject(balancesJson, new TypeReference<>() {});
        rules = JSON.parseObject(rulesJson);
    }

    public String getRuleJsonInfo(long orgId, long customerId, long validityDate, long noCashAccountId) {
        var rule = rules.getJSONObject(orgId + "_" + customerId + "_" + noCashAccountId);
        // Both ends are inclusive: with dates 1 to 2, validity 2 returns the rule and 3 returns
        // null.
        return rule == null || rule.getLongValue("beginDate") > validityDate || rule.getLongValue("endDate") < validityDate ? null : rule.toJSONString();
    }

    public BigDecimal getAccountBalance4Order(long orgId, long customerId, long id, long noCashAccountId) {
        return getAllAccountBalance4Order(orgId, customerId, id).getOrDefault("" + noCashAccountId, BigDecimal.ZERO);
    }

    public Map<String, BigDecimal> getAllAccountBalance4Order(long orgId, long customerId, long billId) {
        // This is a copy, so merging held amounts never changes the stored balances.
        var all = getAccountBalance4MyAccount(orgId, customerId);
        // A balance of 70 after a hold of 30 reads 100 for the holding bill and 70 for any other.
        held.getOrDefault(billId, Map.of()).forEach((k, v) -> all.merge(k, v, BigDecimal::add));
        return all;
    }

    public BigDecimal getAccountBalance4Customer(long orgId, long customerId) {
        return getAccountBalance4MyAccount(orgId, customerId).values().stream().reduce(BigDecimal.ZERO, BigDecimal::add);
    }

    public Map<String, BigDecimal> getAccountBalance4MyAccount(long orgId, long customerId) {
        return new HashMap<>(balances.getOrDefault(orgId + "_" + customerId, Map.of()));
    }

    /**
     * Submit takes the amount and holds it, audit drops the hold only, un-audit restores the hold
     * only, and un-submit gives the amount back.
     */
    public void handleAccount4OrderUnSubmit(String orderInfo) { update(orderInfo, 1, false); }
    public void handleAccount4OrderUnAudit(String orderInfo) { update(orderInfo, 0, true); }
    public void handleAccount4OrderSubmit(String orderInfo) { update(orderInfo, -1, true); }
    public void handleAccount4OrderAudit(String orderInfo) { update(orderInfo, 0, false); }
    public void handleAccount4ReturnOrderAudit(String returnOrderInfo) { update(returnOrderInfo, 1, false); }
    public void handleAccount4ReturnOrderUnAudit(String returnOrderInfo) { update(returnOrderInfo, -1, false); }

    private record Bill(long id, long orgId, long customerId, Map<String, BigDecimal> amounts) {}

    private void update(String info, int sign, boolean hold) {
        Bill bill = JSON.parseObject(info, Bill.class);
        bill.amounts.forEach((k, v) -> balances.computeIfAbsent(bill.orgId + "_" + bill.customerId, c -> new HashMap<>())
                .merge(k, v.multiply(BigDecimal.valueOf(sign)), BigDecimal::add));
        // When compute returns null it removes the entry, so each step that does not hold clears
        // the bill's hold.
        held.compute(bill.id, (id, old) -> hold ? bill.amounts : null);
    }
}
