package r4;

public class ConfigEntry {
    public static class Item {
        public String getJson() {
            return "";
        }

        public String getVersion() {
            return "";
        }
    }

    public interface Callback {
        Integer onConfig(Item item);
    }
}
