package config2;

import java.util.HashMap;
import java.util.Map;

/**
 * Config Parse Registry
 */
public final class ConfigParserRegistry {
    /**
     * One process-wide HashMap with no synchronization around it.
     */
    public static final Map<String, ValueParser> parsers = new HashMap<>();

    /**
     * Returns the live map rather than a copy, so caller edits change the registry.
     */
    public static Map<String, ValueParser> getParsers() {
        return parsers;
    }

    /**
     * Register a parser by handler id
     *
     * @param handlerId The handler Id
     * @param parser The Parser
     */
    public static void register(String handlerId, ValueParser parser) {
        // A repeated handler id replaces the earlier parser.
        parsers.put(handlerId, parser);
    }

    /**
     * A parser of values from ConfigOptions
     */
    public interface ValueParser {
        /**
         * Parse content from ConfigOptions
         *
         * @param options ConfigOptions instance
         * @return parsed content
         */
        String parse(ConfigOptions options);
    }
}
