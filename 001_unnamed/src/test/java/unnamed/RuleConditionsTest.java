package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * The rule expressions the rules tracker evaluates: field comparisons by kind of value, the logical
 * operators, status changes, and a trigger that went through the node database (Bootstrap ids 69-75, 101).
 */
class RuleConditionsTest
{
    @BeforeAll
    static void register()
    {
        if (!BinarySerializer.isRegistered(21))
        {
            Bootstrap.init();
        }
    }

    private static Device device(int memTotal, String hostName)
    {
        Device device = new Device(new byte[] {2, 0, 0, 0, 0, 7}, "127.0.0.7", "XM.ar7240.v5.6.3.28591.151130.1749");
        device.setMemTotal(memTotal);
        device.setHost(hostName);
        return device;
    }

    private static Condition bound(Condition condition)
    {
        condition.update(null);
        return condition;
    }

    @Test
    void numericFieldsCompareAsNumbersAndTextFieldsIgnoreCase()
    {
        Condition above = bound(new PropertyPathField("memTotal", ">", "2000"));
        assertTrue(above.matches(device(4000, "a")));
        assertFalse(above.matches(device(2000, "a")));
        assertFalse(above.matches(device(900, "a")), "900 is below 2000 although \"900\" > \"2000\" as text");

        Condition named = bound(new PropertyPathField("hostname", "contains", "'ROOF'"));
        assertTrue(named.matches(device(0, "north-roof-ap")));
        assertFalse(named.matches(device(0, "north-mast")));
    }

    @Test
    void andOrAndParenthesesCombineTheirSides()
    {
        Condition big = new PropertyPathField("memTotal", ">=", "4000");
        Condition roof = new PropertyPathField("hostname", "starts with", "'roof'");
        Condition both = bound(new ProxyCondition(new AndCondition(big, roof)));
        Condition either = bound(new OrCondition(new PropertyPathField("memTotal", ">=", "4000"),
                new PropertyPathField("hostname", "starts with", "'roof'")));

        assertTrue(both.matches(device(4000, "roof-1")));
        assertFalse(both.matches(device(3999, "roof-1")));
        assertTrue(either.matches(device(3999, "roof-1")));
        assertFalse(either.matches(device(3999, "mast-1")));
    }

    @Test
    void aStatusChangeMatchesOnlyInTheRoundItIsSeen()
    {
        ChannelFilter wentOffline = new ChannelFilter();
        wentOffline.fromStatus = 2;
        wentOffline.toStatus = 3;
        Device device = device(0, "a");
        device.status = 2;

        assertFalse(wentOffline.matches(device), "no earlier status known");
        device.status = 3;
        assertTrue(wentOffline.matches(device));
        assertFalse(wentOffline.matches(device), "already seen");
    }

    @Test
    void aRuleTriggerReadBackFromTheDatabaseStillEvaluates()
    {
        Rule rule = new Rule();
        rule.name = "big and online";
        rule.trigger = new AndCondition(new PropertyPathField("memTotal", ">", "2000"),
                new ProxyCondition(new OrCondition(new TimeRangeFilter(0, 86400), new ChannelFilter())));

        Rule read = (Rule) BinarySerializer.readObject(BinarySerializer.serializeToBuffer(rule).toArray());
        read.evaluate(null);

        assertTrue(read.trigger.matches(device(4000, "a")));
        assertFalse(read.trigger.matches(device(1000, "a")));
    }
}
