package kd.drp.drm.mservice.api;

import java.math.BigDecimal;
import java.util.Map;

/**
 * Rebate account operations: queries take numeric organization and customer ids and return
 * balances or rule JSON, while updates take the order details as one string, with one method per
 * order state change.
 */
public interface RebateService {
    /**Returns the rebate rule information as JSON
     * @param orgId organization id
     * @param customerId customer id
     * @param validityDate validity date
     * @param noCashAccountId non-cash account id
     * @return rule information as JSON
     */
    String getRuleJsonInfo(long orgId, long customerId, long validityDate, long noCashAccountId);


    /**
     * Returns the balance of one non-cash account available to an order
     * @param orgId organization id
     * @param customerId customer id
     * @param id order id
     * @param noCashAccountId non-cash account id
     * @return account balance
     */
    BigDecimal getAccountBalance4Order(long orgId, long customerId, long id, long noCashAccountId);


    /**Returns the balances of all non-cash accounts available to an order
     * @param orgId organization id
     * @param customerId customer id
     * @param billId order id
     * @return balances by account key
     */
    Map<String, BigDecimal> getAllAccountBalance4Order(long orgId, long customerId, long billId);


    /**Returns the account balance of a customer
     * @param orgId organization id
     * @param customerId customer id
     * @return account balance
     */
    BigDecimal getAccountBalance4Customer(long orgId, long customerId);

    /**Returns the balances of a customer's accounts
     * @param orgId organization id
     * @param customerId customer id
     * @return balances by account key
     */
    Map<String, BigDecimal> getAccountBalance4MyAccount(long orgId, long customerId);


    /**Updates the accounts for the given order or return order
     * @param orderInfo order information
     */
    void handleAccount4OrderUnSubmit(String orderInfo);
    /**
     * Each reverse call here (unsubmit, unaudit) has a matching forward call (submit, audit).
     */
    void handleAccount4OrderUnAudit(String orderInfo);
    void handleAccount4OrderSubmit(String orderInfo);
    void handleAccount4OrderAudit(String orderInfo);
    /**
     * Return orders have only audit and unaudit calls.
     */
    void handleAccount4ReturnOrderAudit(String returnOrderInfo);
    void handleAccount4ReturnOrderUnAudit(String returnOrderInfo);
}
