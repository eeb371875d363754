package com.elvatra.mvpframework.http.gson;

import com.elvatra.mvpframework.utils.XJsonUtils;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit 的 JSON 转换器：回复 {code, msg, data} 按每个 Api 方法的泛型类型
 * （CommonEntity&lt;T&gt;、CommonEntity&lt;PageEntity&lt;T&gt;&gt;）解析
 * <p/>
 * Hands on to Retrofit's own converter-jackson, with the framework's shared ObjectMapper
 * (XJsonUtils), which ignores unknown properties.
 */
public class JacksonConverterFactory extends Converter.Factory {

    private final retrofit2.converter.jackson.JacksonConverterFactory factory;

    private JacksonConverterFactory() {
        factory = retrofit2.converter.jackson.JacksonConverterFactory.create(XJsonUtils.getObjectMapper());
    }

    public static JacksonConverterFactory create() {
        return new JacksonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return factory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        return factory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
