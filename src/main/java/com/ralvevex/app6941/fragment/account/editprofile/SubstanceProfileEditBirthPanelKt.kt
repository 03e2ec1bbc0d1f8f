package com.ralvevex.app6941.fragment.account.editprofile
