/*
 * Checks rule date bounds, summed balances, and how one order moves balances and holds through
 * each state change.
 */
package kd.drp.drm.mservice;

public class RebateServiceImplTest {
    /**
     * Customer 1_2 starts with 100 on account 7 and 5 on account 8, a total of 105.
     */
    private final RebateServiceImpl service = new RebateServiceImpl("{'1_2':{'7':100,'8':5}}", "{'1_2_7':{'beginDate':1,'endDate':2}}");
    private final String order = "{'id':9,'orgId':1,'customerId':2,'amounts':{'7':30}}";

    /**
     * Order 0 holds nothing, so it reads the plain balance.
     */
    private int balance(long orderId) {
        return service.getAccountBalance4Order(1, 2, orderId, 7).intValue();
    }

    public void testRuleJsonInfo() {
        assert service.getRuleJsonInfo(1, 2, 2, 7) != null && service.getRuleJsonInfo(1, 2, 3, 7) == null;
    }

    public void testBalances() {
        assert service.getAccountBalance4Customer(1, 2).intValue() == 105 && service.getAccountBalance4MyAccount(1, 3).isEmpty();
    }

    public void testOrder() {
        service.handleAccount4OrderSubmit(order);
        // Submit takes 30 from 100, but order 9 still sees 100 through its hold.
        assert balance(0) == 70 && balance(9) == 100;
        service.handleAccount4OrderAudit(order);
        assert balance(9) == 70;
        service.handleAccount4OrderUnAudit(order);
        assert balance(9) == 100;
        service.handleAccount4OrderUnSubmit(order);
        assert balance(0) == 100 && balance(9) == 100;
    }

    public void testReturnOrder() {
        service.handleAccount4ReturnOrderAudit(order);
        assert balance(0) == 130;
        service.handleAccount4ReturnOrderUnAudit(order);
        assert balance(0) == 100;
    }
}
