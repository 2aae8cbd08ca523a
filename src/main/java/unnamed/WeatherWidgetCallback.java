package unnamed;

/**
 * Takes the temperature that the weather load found for the home screen's weather widget.
 */
public interface WeatherWidgetCallback {
    void setTemperature(int temperature);
}
