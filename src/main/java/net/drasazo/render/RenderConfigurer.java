/*
 * Adds RenderHandler to Spring MVC's list of custom return value handlers. Controller methods
 * declared to return Render are then handled by it instead of going through view resolution.
 */
package net.drasazo.render;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class RenderConfigurer implements WebMvcConfigurer {
    @Autowired
    private RenderHandler renderHandler;
    @Override
    public void addReturnValueHandlers(List<HandlerMethodReturnValueHandler> handlers) {
        handlers.add(renderHandler);
    }
}
