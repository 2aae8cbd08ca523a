package unnamed;

/**
 * Told to set up its location client once location may be used (permission granted or screen
 * started).
 */
public interface WeatherWidgetListener {
    void initLocationClient();
}
