package net.drasazo.render;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.AsyncHandlerMethodReturnValueHandler;
import org.springframework.web.method.support.HandlerMethodReturnValueHandler;
import org.springframework.web.method.support.ModelAndViewContainer;

@Component
public class RenderHandler implements HandlerMethodReturnValueHandler , AsyncHandlerMethodReturnValueHandler {
    @Autowired
    private RenderFactory renderFactory;
@Override
    public boolean supportsReturnType(MethodParameter methodParameter) {
        // Matches a declared return type of Render or a subclass of it such as RedirectRender.
        Class clazz=methodParameter.getMethod().getReturnType();
        // The declared type is checked, not the runtime value. A method declared as returning
        // Object is not matched even if it returns a Render.
        if(Render.class.isAssignableFrom(clazz)){
            return true;
        }
        return false;
    }

    /**
     * Marks the request handled and lets the returned Render produce the output itself.
     */
    @Override
    public void handleReturnValue(Object o, MethodParameter methodParameter, ModelAndViewContainer modelAndViewContainer, NativeWebRequest nativeWebRequest) throws Exception {

        // This is set before rendering so Spring MVC resolves no view after the handler returns.
        modelAndViewContainer.setRequestHandled(true);
        Render render = (Render) o;
        render.render();

    }

    /**
     * Spring only calls this for handlers that are async-aware. Answering the same as
     * supportsReturnType makes its handler selection skip handlers that are not async-aware, so
     * this one is chosen for Render values.
     */
    @Override
    public boolean isAsyncReturnValue(Object o, MethodParameter methodParameter) {
        return supportsReturnType(methodParameter);
    }

}
