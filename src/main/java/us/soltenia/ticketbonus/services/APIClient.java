package us.soltenia.ticketbonus.services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import us.soltenia.ticketbonus.config.APPConfig;

/**
 * Each instance builds its own Retrofit; reuse one instance instead of creating a new one per
 * request.
 */
public class APIClient {

    private APIServices service;

    public APIClient(){

        // Retrofit requires a base URL that ends in "/", which the relative paths in APIServices
        // then resolve against. The system property points a run at another server.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("ticketbonus.api_url", APPConfig.API_URL))
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        service = retrofit.create(APIServices.class);
    }

    public APIServices getService(){
        return service;
    }
}
