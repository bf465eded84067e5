package cn.ixrevel.drmonline.alipay;

/**
 * 支付宝支付结果，解析形如 resultStatus={9000};memo={...};result={...} 的字符串。
 * A value ends at the "}" that is followed by ";" or by the end of the string, so a value may
 * itself contain braces or semicolons.
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String rawResult) {
        if (rawResult == null || rawResult.length() == 0) {
            return;
        }
        int pos = 0;
        while (pos < rawResult.length()) {
            int open = rawResult.indexOf("={", pos);
            if (open < 0) {
                break;
            }
            String key = rawResult.substring(pos, open).trim();
            int start = open + 2;
            int end = start;
            while (true) {
                end = rawResult.indexOf('}', end);
                if (end < 0 || end == rawResult.length() - 1 || rawResult.charAt(end + 1) == ';') {
                    break;
                }
                end++;
            }
            if (end < 0) {
                end = rawResult.length();
            }
            String value = rawResult.substring(start, end);
            if (key.equals("resultStatus")) {
                resultStatus = value;
            } else if (key.equals("result")) {
                result = value;
            }
            pos = end + 2;
        }
    }

    /**
     * @return the resultStatus
     */
    public String getResultStatus() {
        return resultStatus;
    }

    /**
     * @return the result
     */
    public String getResult() {
        return result;
    }
}
