/*
 * Completion callback for a Facebook request that logs that it finished and, when the response
 * carries an error, also logs the error message.
 */
package com.ms.mygaragesale.ui.frag;

import com.facebook.FacebookRequestError;
import com.facebook.Request;
import com.facebook.Response;
import com.ms.mygaragesale.core.AppLog;

class FacebookPostCallback implements Request.Callback
{
    @Override
    public void onCompleted(Response response)
    {
        AppLog.log("facebook post complete");
        FacebookRequestError error = response.getError();
        // With no error, nothing beyond the first log line happens.
        if( error != null )
        {
            AppLog.log("facebook post error");
            AppLog.log(error.getErrorMessage());
        }
    }
}
