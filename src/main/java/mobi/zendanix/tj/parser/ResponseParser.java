package mobi.zendanix.tj.parser;

/**
 * 应答解析
 */
public interface ResponseParser {

    Object parse(String data);
}
